/* Stand-in for the Unicorn renderer's image plug-in: holds the image provider a host installs. */
package io.unicorn.plugin.image;

public class ExternalAdapterImage {
    /** Loads images for the renderer. */
    public interface Provider {
    }

    private static final ExternalAdapterImage INSTANCE = new ExternalAdapterImage();
    private Provider provider;

    public static ExternalAdapterImage instance() {
        return INSTANCE;
    }

    public Provider getProvider() {
        return provider;
    }

    public void installProvider(Provider provider) {
        this.provider = provider;
    }
}
