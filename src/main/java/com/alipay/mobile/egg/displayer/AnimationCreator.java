/*
 * Builds the Animation for one egg by choosing among four directional factory methods according to
 * the effect's animation type; subclasses supply each motion and the views it is measured against.
 */
package com.alipay.mobile.egg.displayer;

import android.view.View;
import android.view.animation.Animation;

import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.view.AnimationType;

public abstract class AnimationCreator {

    protected abstract Animation createTopToBottomAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect);

    protected abstract Animation createBottomToTopAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect);

    protected abstract Animation createRightToLeftAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect);

    protected abstract Animation createLeftToRightAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect);
    
    public abstract void setReferenceView(View rootView, View referenceView);
    
    /**
     * Returns null for a null effect, and also for any type not covered by the four cases, since
     * anim starts as null.
     */
    public Animation getEggEffectAnimation(int drawableWidth, int drawableHeight, EggEffect eggEffect){
        if (eggEffect == null) {
            return null;
        }
        AnimationType aniType = eggEffect.getAnimationType();
        Animation anim = null;
        switch(aniType){
            case BottomToTop:
                anim = createBottomToTopAnimation(drawableWidth, drawableHeight, eggEffect);
                break;
            case TopToBottom:
                anim = createTopToBottomAnimation(drawableWidth, drawableHeight, eggEffect);
                break;
            case LeftToRight:
                anim = createLeftToRightAnimation(drawableWidth, drawableHeight, eggEffect);
                break;
            case RightToLeft:
                anim = createRightToLeftAnimation(drawableWidth, drawableHeight, eggEffect);
                break;
        }
        return anim;
    }
}
