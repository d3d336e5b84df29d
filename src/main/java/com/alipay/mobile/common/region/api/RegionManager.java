package com.alipay.mobile.common.region.api;

/**
 * Read-side view of the region state; changes go through mutate().
 */
public interface RegionManager {

    /**
     * If we are changing region.
     *
     * @return true during changing region, otherwise return false.
     */
    boolean isRegionChanging();

    /**
     * true if framework region is changing.
     */
    boolean isFrameworkRegionChanging();

    /**
     * Check if the app is boot from change region suicide.
     */
    boolean isBootFromChangeRegionSuicide();

    /**
     * If we are forced to CN.
     */
    boolean isForceToCn();

    /**
     * Get current region.
     *
     * @see Region
     * @return Current region, will be {@code ""} if region is not loaded yet.
     */
    String getCurrentRegion();

    /**
     * Previous region that saved at the time when the latest updateCurrentRegion() method is called.
     */
    String getPreviousRegionSinceStart();

    /**
     * Return original region, in changing period.
     * Return null if not in changing.
     */
    String getFromRegion();

    /**
     * Return target region, in changing period.
     * Return null if not in changing.
     */
    String getToRegion();

    /**
     * Operations related to region changing proccess.
     */
    interface Mutator {
        /**
         * Begin changing region.
         */
        void beginRegionChange(String fromRegion, String toRegion);

        /**
         * Set if framework region is changing
         */
        void setFrameworkRegionChanging(boolean isChanging);

        /**
         * Update current region.
         */
        void updateCurrentRegion(String region);

        /**
         * End region changing.
         */
        void endRegionChange();

        /**
         * Set is suicide.
         */
        void setIsSuicide(boolean isDead);

    }

    /**
     * Returns the mutator for the change sequence: beginRegionChange, then updateCurrentRegion,
     * then endRegionChange.
     */
    Mutator mutate();

}
