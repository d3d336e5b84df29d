/*
 * Shows a five-star rating from a fixed layout, choosing a full, half or empty image for each star
 * from a float rating.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.sdk.multi.operate.R;

public class TintRatingBar extends LinearLayout{
    /**
     * Filled from the inflated layout; setRating expects all five entries to be set.
     */
    ImageView[] stars = new ImageView[5];
    public TintRatingBar(Context context) {
        this(context,null);
    }

    public TintRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TintRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.cn_layout_rating_star,this);
        stars[0]= (ImageView) findViewById(R.id.star0);
        stars[1]= (ImageView) findViewById(R.id.star1);
        stars[2]= (ImageView) findViewById(R.id.star2);
        stars[3]= (ImageView) findViewById(R.id.star3);
        stars[4]= (ImageView) findViewById(R.id.star4);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children come from inflate in the constructor, so the stars are bound there and again here;
        // setRating needs all five ids in the layout.
        stars[0]= (ImageView) findViewById(R.id.star0);
        stars[1]= (ImageView) findViewById(R.id.star1);
        stars[2]= (ImageView) findViewById(R.id.star2);
        stars[3]= (ImageView) findViewById(R.id.star3);
        stars[4]= (ImageView) findViewById(R.id.star4);
    }

    /**
     * Star n is full when n <= rating, half when the star before it is below the rating, and empty
     * otherwise. So 3.5 gives three full, one half and one empty, while 3.0 leaves the fourth
     * empty. Any fraction, even 3.1, shows a half star; ratings above 5 fill every star and 0 or
     * below empties them all.
     */
    public void setRating(float rating){
        for(int i=0;i<stars.length;i++){
            final int n = i+1;
            if(n<=rating){//全填充
                stars[i].setImageResource(R.drawable.cn_img_rating_star_full);
            }else if(n>rating && i<rating){//半填充
                stars[i].setImageResource(R.drawable.cn_img_rating_star_half);
            }else{//空
                stars[i].setImageResource(R.drawable.cn_img_rating_star_empty);
            }
        }
    }
}
