package me.dm7.barcodescanner.zbar;

public final class R {
    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength =2;
        public static final int BarcodeScannerView_borderWidth =3;
        public static final int BarcodeScannerView_cornerRadius =4;
        public static final int BarcodeScannerView_finderOffset =5;
        public static final int BarcodeScannerView_laserColor =6;
        public static final int BarcodeScannerView_laserEnabled =7;
        public static final int BarcodeScannerView_maskColor =8;
        public static final int BarcodeScannerView_roundedCorner =9;
        public static final int BarcodeScannerView_shouldScaleToFill =10;
        public static final int BarcodeScannerView_squaredFinder =11;
        public static final int[] BarcodeScannerView = {
                R.attr.borderAlpha,
                R.attr.borderColor,
                R.attr.borderLength,
                R.attr.borderWidth,
                R.attr.cornerRadius,
                R.attr.finderOffset,
                R.attr.laserColor,
                R.attr.laserEnabled,
                R.attr.maskColor,
                R.attr.roundedCorner,
                R.attr.shouldScaleToFill,
                R.attr.squaredFinder
        };
    }

    public static final class integer {
        public static final int viewfinder_border_length = 0x7f09001c;
        public static final int viewfinder_border_width = 0x7f09001d;

    }

    public static final class color{
        public static final int viewfinder_border = 0x7f05004b;
        public static final int viewfinder_laser = 0x7f05004c;
        public static final int viewfinder_mask = 0x7f05004d;
    }

    public static final class attr{
        public static final int cornerRadius = 0x7f030005;
        public static final int finderOffset = 0x7f03001f;
        public static final int laserColor = 0x7f03002d;
        public static final int laserEnabled = 0x7f03002e;
        public static final int shouldScaleToFill = 0x7f030056;
        public static final int squaredFinder = 0x7f030059;
        public static final int borderWidth = 0x7f030003;
        public static final int roundedCorner = 0x7f030051;
        public static final int maskColor = 0x7f03002f;
        public static final int borderLength = 0x7f030002;
        public static final int borderColor = 0x7f030001;
        public static final int borderAlpha = 0x7f030000;
    }
}
