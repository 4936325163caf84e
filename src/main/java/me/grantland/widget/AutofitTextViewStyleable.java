package me.grantland.widget;

public final class AutofitTextViewStyleable
{

    /**
     * Order matters: the index constants below are positions in this array.
     */
    public static final int AutofitTextView[] = {
        0x7f030213, 0x7f030249, 0x7f03028a
    };
    public static final int AutofitTextView_minTextSize = 0;
    public static final int AutofitTextView_precision = 1;
    public static final int AutofitTextView_sizeToFit = 2;

}
