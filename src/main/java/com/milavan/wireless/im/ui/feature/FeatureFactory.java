/*
 * Lazily creates one shared factory that builds the feature items from a list of creators. The
 * constructor registers the image and camera creators, and adds the red packet creator only if the
 * switch module allows it when the factory is first built. `listFeatures` calls every creator with
 * the activity and sorts the results by ascending order. It returns its one internal list, which
 * it clears and refills on each call.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;

import com.milavan.wireless.im.IMServiceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeatureFactory {


    private List<FeatureItem> list = new ArrayList<>();
    private List<FeatureCreator> creators = new ArrayList<>();

    /**
     * The nested holder delays construction until the first `getInstance` call, so the red packet
     * switch is read once, at that moment, and never again.
     */
    static class Holder {
        static FeatureFactory instance = new FeatureFactory();
    }

    public static FeatureFactory getInstance() {
        return Holder.instance;
    }

    private FeatureFactory() {
        creators.add(new ImageFeatureCreator());
        creators.add(new CameraFeatureCreator());
        if (IMServiceEngine.getInstance().getSwitchModule().isRedPacketFeatureShow(true)){
            creators.add(new RedPacketFeatureCreator());
        }
    }

    /**
     * Returns this for chaining; a creator added here appears from the next `listFeatures` call
     * on.
     */
    public FeatureFactory addFeatureCreator(FeatureCreator featureCreator) {
        this.creators.add(featureCreator);
        return this;
    }


    public List<FeatureItem> listFeatures(Activity activity) {
        list.clear();
        for (FeatureCreator creator : creators) {
            list.add(creator.onCreate(activity));
        }
        Collections.sort(list, new Comparator<FeatureItem>() {
            @Override
            public int compare(FeatureItem o1, FeatureItem o2) {
                // Subtraction sorts in ascending order: orders 3 and 1 give 2, so the item with
                // order 1 comes first. The sort is stable, so items with equal orders keep the
                // order in which their creators were registered.
                return o1.getOrder() - o2.getOrder();
            }
        });
        return list;
    }

    public interface FeatureCreator {
        public FeatureItem onCreate(Activity activity);
    }
}
