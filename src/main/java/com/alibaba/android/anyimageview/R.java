package com.alibaba.android.anyimageview;

public final class R {
	
	private R() {

	}
	
	public final static class attr {

		public final static int anyActualImageScaleType = 2130968633;
		public final static int anyBackgroundImage = 2130968634;
		public final static int anyFadeDuration = 2130968635;
		public final static int anyFailureImage = 2130968636;
		public final static int anyFailureImageScaleType = 2130968637;
		public final static int anyMutateBackground = 2130968638;
		public final static int anyOverlayImage = 2130968639;
		public final static int anyPlaceholderImage = 2130968640;
		public final static int anyPlaceholderImageScaleType = 2130968641;
		public final static int anyPressedStateOverlayImage = 2130968642;
		public final static int anyProgressBarAutoRotateInterval = 2130968643;
		public final static int anyProgressBarImage = 2130968644;
		public final static int anyProgressBarImageScaleType = 2130968645;
		public final static int anyRetryImage = 2130968646;
		public final static int anyRetryImageScaleType = 2130968647;
		public final static int anyRoundAsCircle = 2130968648;
		public final static int anyRoundBottomLeft = 2130968649;
		public final static int anyRoundBottomRight = 2130968650;
		public final static int anyRoundTopLeft = 2130968651;
		public final static int anyRoundTopRight = 2130968652;
		public final static int anyRoundWithOverlayColor = 2130968653;
		public final static int anyRoundedCornerRadius = 2130968654;
		public final static int anyRoundingBorderColor = 2130968655;
		public final static int anyRoundingBorderWidth = 2130968656;
		public final static int anyViewAspectRatio = 2130968657;

		private attr() {

		}
	}
	
	public final static class id {
		
		public final static int center = 2131296881;
		public final static int centerCrop = 2131296883;
		public final static int centerInside = 2131296884;
		public final static int fitCenter = 2131297457;
		public final static int fitEnd = 2131297458;
		public final static int fitStart = 2131297459;
		public final static int fitXY = 2131297460;
		public final static int focusCrop = 2131297494;
		public final static int matrix = 2131298172;
		public final static int none = 2131298281;

		private id() {
			
		}
	} 
	
	public final static class string {

		public final static int app_name = 2131755342;

		private string() {

		}
	}  

	public static final class styleable {
		private styleable(){}

		public static final int[] AnyViewImageView ={
			com.alibaba.android.anyimageview.R.attr.anyActualImageScaleType,
			com.alibaba.android.anyimageview.R.attr.anyBackgroundImage,
			com.alibaba.android.anyimageview.R.attr.anyFadeDuration,
			com.alibaba.android.anyimageview.R.attr.anyFailureImage,
			com.alibaba.android.anyimageview.R.attr.anyFailureImageScaleType,
			com.alibaba.android.anyimageview.R.attr.anyMutateBackground,
			com.alibaba.android.anyimageview.R.attr.anyOverlayImage,
			com.alibaba.android.anyimageview.R.attr.anyPlaceholderImage,
			com.alibaba.android.anyimageview.R.attr.anyPlaceholderImageScaleType,
			com.alibaba.android.anyimageview.R.attr.anyPressedStateOverlayImage,
			com.alibaba.android.anyimageview.R.attr.anyProgressBarAutoRotateInterval,
			com.alibaba.android.anyimageview.R.attr.anyProgressBarImage,
			com.alibaba.android.anyimageview.R.attr.anyProgressBarImageScaleType,
			com.alibaba.android.anyimageview.R.attr.anyRetryImage,
			com.alibaba.android.anyimageview.R.attr.anyRetryImageScaleType,
			com.alibaba.android.anyimageview.R.attr.anyRoundAsCircle,
			com.alibaba.android.anyimageview.R.attr.anyRoundBottomLeft,
			com.alibaba.android.anyimageview.R.attr.anyRoundBottomRight,
			com.alibaba.android.anyimageview.R.attr.anyRoundTopLeft,
			com.alibaba.android.anyimageview.R.attr.anyRoundTopRight,
			com.alibaba.android.anyimageview.R.attr.anyRoundWithOverlayColor,
			com.alibaba.android.anyimageview.R.attr.anyRoundedCornerRadius,
			com.alibaba.android.anyimageview.R.attr.anyRoundingBorderColor,
			com.alibaba.android.anyimageview.R.attr.anyRoundingBorderWidth,
			com.alibaba.android.anyimageview.R.attr.anyViewAspectRatio
		};


		public static final int AnyViewImageView_anyActualImageScaleType = 0;
		public static final int AnyViewImageView_anyBackgroundImage = 1;
		public static final int AnyViewImageView_anyFadeDuration = 2;
		public static final int AnyViewImageView_anyFailureImage = 3;
		public static final int AnyViewImageView_anyFailureImageScaleType = 4;
		public static final int AnyViewImageView_anyMutateBackground = 5;
		public static final int AnyViewImageView_anyOverlayImage = 6;
		public static final int AnyViewImageView_anyPlaceholderImage = 7;
		public static final int AnyViewImageView_anyPlaceholderImageScaleType = 8;
		public static final int AnyViewImageView_anyPressedStateOverlayImage = 9;
		public static final int AnyViewImageView_anyProgressBarAutoRotateInterval = 10;
		public static final int AnyViewImageView_anyProgressBarImage = 11;
		public static final int AnyViewImageView_anyProgressBarImageScaleType = 12;
		public static final int AnyViewImageView_anyRetryImage = 13;
		public static final int AnyViewImageView_anyRetryImageScaleType = 14;
		public static final int AnyViewImageView_anyRoundAsCircle = 15;
		public static final int AnyViewImageView_anyRoundBottomLeft = 16;
		public static final int AnyViewImageView_anyRoundBottomRight = 17;
		public static final int AnyViewImageView_anyRoundTopLeft = 18;
		public static final int AnyViewImageView_anyRoundTopRight = 19;
		public static final int AnyViewImageView_anyRoundWithOverlayColor = 20;
		public static final int AnyViewImageView_anyRoundedCornerRadius = 21;
		public static final int AnyViewImageView_anyRoundingBorderColor = 22;
		public static final int AnyViewImageView_anyRoundingBorderWidth = 23;
		public static final int AnyViewImageView_anyViewAspectRatio = 24;
	}
}
