/*
 * Immutable record of an aid to navigation as stored in and read back from the database: its MMSI,
 * name, type and position.
 */
package array.rstb.ocean.ais.datamodel;

import org.esa.snap.core.datamodel.GeoPos;

// An aid to navigation.
public class AtoN {

    private final int mmsi;
    private final String name;
    /**
     * Filled from the aid type value of the report.
     */
    private final String type;
    private final GeoPos geoPos;

    public AtoN(int mmsi, String name, String type, GeoPos geoPos) {
        this.mmsi = mmsi;
        this.name = name;
        this.type = type;
        this.geoPos = geoPos;
    }

    public int getMMSI() {
        return mmsi;
    }

    public String getAtoNName() {
        return name;
    }

    public String getAtoNType() {
        return type;
    }

    public GeoPos getGeoPos() {
        return geoPos;
    }
}
