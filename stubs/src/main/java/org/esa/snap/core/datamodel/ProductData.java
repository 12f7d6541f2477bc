// Host stand-in: only its UTC time, in days since 2000-01-01 00:00 UTC.
package org.esa.snap.core.datamodel;

import java.util.Date;

public abstract class ProductData {

    public static class UTC {

        private static final long MILLIS_AT_2000 = 946684800000L;
        private final double mjd;

        public UTC(double mjd) {
            this.mjd = mjd;
        }

        public static UTC create(Date date, long microseconds) {
            return new UTC((date.getTime() - MILLIS_AT_2000) / 86400000.0 + microseconds / 86400000000.0);
        }

        public double getMJD() {
            return mjd;
        }
    }
}
