/*
 * Formats a byte count in 1024-based units, picking the largest unit the size reaches.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

public class SizeFormatter {

    public static String bytesToHuman (long size) {
        long Kb = 1  * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        // For example, 1536 falls in [Kb, Mb), and 1536/1024 = 1.5 gives "1.5 KB". 512 gives
        // "512.0 byte", since the value passes through float.
        if (size <  Kb)                 return floatForm(        size     ) + " byte";
        if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " KB";
        if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " MB";
        if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " GB";
        if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " TB";
        if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " PB";
        if (size >= Eb)                 return floatForm((double)size / Eb) + " EB";

        return "???";
    }

    private static String floatForm (double d) {
        return String.valueOf((float) d);
    }

}
