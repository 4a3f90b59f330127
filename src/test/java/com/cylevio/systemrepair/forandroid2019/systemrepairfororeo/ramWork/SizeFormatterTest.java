/*
 * Checks that a byte count is shown in the largest 1024-based unit it reaches, with decimals: 1023
 * stays in bytes, 1048575 is "1023.999 KB", and 2^41 is "2.0 TB".
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    @Test
    public void stepsUpAUnitAtEach1024() {
        assertEquals("1023.0 byte", SizeFormatter.bytesToHuman(1023));
        assertEquals("1.0 KB", SizeFormatter.bytesToHuman(1024));
        assertEquals("1.5 KB", SizeFormatter.bytesToHuman(1536));
        assertEquals("1023.999 KB", SizeFormatter.bytesToHuman(1048575));
        assertEquals("1.0 MB", SizeFormatter.bytesToHuman(1048576));
        assertEquals("3.0 GB", SizeFormatter.bytesToHuman(3221225472L));
        assertEquals("2.0 TB", SizeFormatter.bytesToHuman(2L << 40));
    }
}
