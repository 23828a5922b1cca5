/*
 * Maps ValueControlConfig to the 54-column VALUE_CONTROL_CONFIG table for greenDAO. Every column
 * other than the _id key is TEXT: first TASKNUMBER and TRANSFERRED, then the controller,
 * equipment, position and reading fields, then four blocks of seven channel columns numbered 1 to
 * 4. A single index scheme ties the class together. A property with ordinal n is bound at
 * statement slot n + 1 in bindValues and read at cursor offset + n in readKey and both readEntity
 * methods. Adding, removing or reordering a column therefore means changing Properties, the CREATE
 * TABLE list, the bind slots and the cursor reads in step.
 */
package obvinia.manong.com.obvinia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * DAO for table "VALUE_CONTROL_CONFIG".
 */
public class ValueControlConfigDao extends AbstractDao<ValueControlConfig, Long> {

    /**
     * The name of the table; the two static SQL helpers spell the quoted name out themselves
     * instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "VALUE_CONTROL_CONFIG";

    /**
     * Properties of entity ValueControlConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, which the boolean true marks as the key; it is
         * the only Long property, and every other one is a String.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 and 2 open the data columns; with a read offset of 0, tasknumber is cursor
         * column 1 and bind slot 2.
         */
        public final static Property Tasknumber = new Property(1, String.class, "tasknumber", false, "TASKNUMBER");
        public final static Property Transferred = new Property(2, String.class, "transferred", false, "TRANSFERRED");
        /**
         * The controller columns run from ordinal 3 to 11. Each keeps its Java name in the third
         * argument and an upper-case column name in the fifth, and queries built from these
         * constants refer to the column name.
         */
        public final static Property Value_control_id = new Property(3, String.class, "value_control_id", false, "VALUE_CONTROL_ID");
        public final static Property Value_control_config_state = new Property(4, String.class, "value_control_config_state", false, "VALUE_CONTROL_CONFIG_STATE");
        public final static Property Value_control_irri_id = new Property(5, String.class, "value_control_irri_id", false, "VALUE_CONTROL_IRRI_ID");
        public final static Property Value_control_quantity = new Property(6, String.class, "value_control_quantity", false, "VALUE_CONTROL_QUANTITY");
        public final static Property Value_control_direction = new Property(7, String.class, "value_control_direction", false, "VALUE_CONTROL_DIRECTION");
        /**
         * The camel-case Java name becomes VALUE_CONTROL_FIXED_NODE_NUMBER as a column, the same
         * rule the four SN properties further down follow.
         */
        public final static Property ValueControlFixedNodeNumber = new Property(8, String.class, "valueControlFixedNodeNumber", false, "VALUE_CONTROL_FIXED_NODE_NUMBER");
        public final static Property Value_control_number = new Property(9, String.class, "value_control_number", false, "VALUE_CONTROL_NUMBER");
        /**
         * Ordinals 10 and 11 hold the hose and capillary text; they are bound at slots 11 and 12
         * and read at offsets 10 and 11.
         */
        public final static Property Value_control_hose = new Property(10, String.class, "value_control_hose", false, "VALUE_CONTROL_HOSE");
        public final static Property Value_control_capillary = new Property(11, String.class, "value_control_capillary", false, "VALUE_CONTROL_CAPILLARY");
        /**
         * The three equipment columns sit at ordinals 12 to 14, which are bind slots 13 to 15.
         */
        public final static Property Equipment_type = new Property(12, String.class, "equipment_type", false, "EQUIPMENT_TYPE");
        /**
         * Stored as TEXT, so leading zeros in the equipment_imei value survive.
         */
        public final static Property Equipment_imei = new Property(13, String.class, "equipment_imei", false, "EQUIPMENT_IMEI");
        public final static Property Equipment_name = new Property(14, String.class, "equipment_name", false, "EQUIPMENT_NAME");
        /**
         * Longitude and latitude are TEXT columns, so SQL ordering on them compares characters
         * rather than numbers: "10.5" sorts before "9.5".
         */
        public final static Property Value_control_longitude = new Property(15, String.class, "value_control_longitude", false, "VALUE_CONTROL_LONGITUDE");
        public final static Property Value_control_latitude = new Property(16, String.class, "value_control_latitude", false, "VALUE_CONTROL_LATITUDE");
        public final static Property Value_control_meshs = new Property(17, String.class, "value_control_meshs", false, "VALUE_CONTROL_MESHS");
        /**
         * VALUE_CONTROL_VOLTAGES at ordinal 18 and VALUE_CONTROL_VOLTAGE at ordinal 23 are
         * separate columns, and mixing up the two names reads or writes the wrong field.
         */
        public final static Property Value_control_voltages = new Property(18, String.class, "value_control_voltages", false, "VALUE_CONTROL_VOLTAGES");
        /**
         * Temperature, inspections and communications are plain text too, so a reading keeps
         * whatever written form it was stored in.
         */
        public final static Property Value_control_temperature = new Property(19, String.class, "value_control_temperature", false, "VALUE_CONTROL_TEMPERATURE");
        public final static Property Value_control_inspections = new Property(20, String.class, "value_control_inspections", false, "VALUE_CONTROL_INSPECTIONS");
        public final static Property Value_control_communications = new Property(21, String.class, "value_control_communications", false, "VALUE_CONTROL_COMMUNICATIONS");
        /**
         * value_control_type sits at ordinal 22, between communications and the singular voltage
         * column.
         */
        public final static Property Value_control_type = new Property(22, String.class, "value_control_type", false, "VALUE_CONTROL_TYPE");
        public final static Property Value_control_voltage = new Property(23, String.class, "value_control_voltage", false, "VALUE_CONTROL_VOLTAGE");
        /**
         * Ordinals 24 and 25 close the controller fields, and the first channel block starts right
         * after them at 26.
         */
        public final static Property Value_control_pressure = new Property(24, String.class, "value_control_pressure", false, "VALUE_CONTROL_PRESSURE");
        public final static Property Value_control_flow = new Property(25, String.class, "value_control_flow", false, "VALUE_CONTROL_FLOW");
        /**
         * This is the first of four seven-column channel blocks. Block k begins at ordinal 26 + 7
         * × (k − 1), which gives 26, 33, 40 and 47, and within a block the order is SN, number,
         * direction, address, bewrite, irrigation area, near.
         */
        public final static Property ValueControlFixedNodeSN1 = new Property(26, String.class, "valueControlFixedNodeSN1", false, "VALUE_CONTROL_FIXED_NODE_SN1");
        public final static Property Chan_number1 = new Property(27, String.class, "chan_number1", false, "CHAN_NUMBER1");
        public final static Property Chan_direction1 = new Property(28, String.class, "chan_direction1", false, "CHAN_DIRECTION1");
        public final static Property Chan_address1 = new Property(29, String.class, "chan_address1", false, "CHAN_ADDRESS1");
        public final static Property Chan_bewrite1 = new Property(30, String.class, "chan_bewrite1", false, "CHAN_BEWRITE1");
        public final static Property Chan_irrigation_area1 = new Property(31, String.class, "chan_irrigation_area1", false, "CHAN_IRRIGATION_AREA1");
        public final static Property Chan_near1 = new Property(32, String.class, "chan_near1", false, "CHAN_NEAR1");
        /**
         * Block 2 starts at 26 + 7 = 33, so its last column, chan_near2, sits at 33 + 6 = 39.
         */
        public final static Property ValueControlFixedNodeSN2 = new Property(33, String.class, "valueControlFixedNodeSN2", false, "VALUE_CONTROL_FIXED_NODE_SN2");
        public final static Property Chan_number2 = new Property(34, String.class, "chan_number2", false, "CHAN_NUMBER2");
        public final static Property Chan_direction2 = new Property(35, String.class, "chan_direction2", false, "CHAN_DIRECTION2");
        /**
         * Channel addresses are TEXT like every other channel column, so an empty address and a
         * missing one stay distinct: "" versus NULL.
         */
        public final static Property Chan_address2 = new Property(36, String.class, "chan_address2", false, "CHAN_ADDRESS2");
        public final static Property Chan_bewrite2 = new Property(37, String.class, "chan_bewrite2", false, "CHAN_BEWRITE2");
        public final static Property Chan_irrigation_area2 = new Property(38, String.class, "chan_irrigation_area2", false, "CHAN_IRRIGATION_AREA2");
        public final static Property Chan_near2 = new Property(39, String.class, "chan_near2", false, "CHAN_NEAR2");
        /**
         * Block 3 begins at ordinal 40 and ends with chan_near3 at 46.
         */
        public final static Property ValueControlFixedNodeSN3 = new Property(40, String.class, "valueControlFixedNodeSN3", false, "VALUE_CONTROL_FIXED_NODE_SN3");
        public final static Property Chan_number3 = new Property(41, String.class, "chan_number3", false, "CHAN_NUMBER3");
        public final static Property Chan_direction3 = new Property(42, String.class, "chan_direction3", false, "CHAN_DIRECTION3");
        public final static Property Chan_address3 = new Property(43, String.class, "chan_address3", false, "CHAN_ADDRESS3");
        public final static Property Chan_bewrite3 = new Property(44, String.class, "chan_bewrite3", false, "CHAN_BEWRITE3");
        public final static Property Chan_irrigation_area3 = new Property(45, String.class, "chan_irrigation_area3", false, "CHAN_IRRIGATION_AREA3");
        public final static Property Chan_near3 = new Property(46, String.class, "chan_near3", false, "CHAN_NEAR3");
        /**
         * Block 4 begins at 47, and its chan_near4 at 53 is the last ordinal, so the table holds
         * 54 columns and the bind slots run up to 54.
         */
        public final static Property ValueControlFixedNodeSN4 = new Property(47, String.class, "valueControlFixedNodeSN4", false, "VALUE_CONTROL_FIXED_NODE_SN4");
        public final static Property Chan_number4 = new Property(48, String.class, "chan_number4", false, "CHAN_NUMBER4");
        public final static Property Chan_direction4 = new Property(49, String.class, "chan_direction4", false, "CHAN_DIRECTION4");
        public final static Property Chan_address4 = new Property(50, String.class, "chan_address4", false, "CHAN_ADDRESS4");
        /**
         * Each block ends with its IRRIGATION_AREA and NEAR columns, and block 4's are the final
         * two of the table.
         */
        public final static Property Chan_bewrite4 = new Property(51, String.class, "chan_bewrite4", false, "CHAN_BEWRITE4");
        public final static Property Chan_irrigation_area4 = new Property(52, String.class, "chan_irrigation_area4", false, "CHAN_IRRIGATION_AREA4");
        public final static Property Chan_near4 = new Property(53, String.class, "chan_near4", false, "CHAN_NEAR4");
    }


    /**
     * This constructor takes no session; the two-argument form below also takes a DaoSession.
     */
    public ValueControlConfigDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session as well as the configuration, unlike the one-argument form above.
     */
    public ValueControlConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails on a database that already has this table;
        // DaoMaster.onCreate passes false because it runs on a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear here in the same order as the ordinals in Properties. Every column except
        // _id is TEXT with no NOT NULL constraint, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VALUE_CONTROL_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"TASKNUMBER\" TEXT," + //
                "\"TRANSFERRED\" TEXT," + //
                "\"VALUE_CONTROL_ID\" TEXT," + //
                "\"VALUE_CONTROL_CONFIG_STATE\" TEXT," + //
                "\"VALUE_CONTROL_IRRI_ID\" TEXT," + //
                "\"VALUE_CONTROL_QUANTITY\" TEXT," + //
                "\"VALUE_CONTROL_DIRECTION\" TEXT," + //
                "\"VALUE_CONTROL_FIXED_NODE_NUMBER\" TEXT," + //
                "\"VALUE_CONTROL_NUMBER\" TEXT," + //
                "\"VALUE_CONTROL_HOSE\" TEXT," + //
                "\"VALUE_CONTROL_CAPILLARY\" TEXT," + //
                "\"EQUIPMENT_TYPE\" TEXT," + //
                "\"EQUIPMENT_IMEI\" TEXT," + //
                "\"EQUIPMENT_NAME\" TEXT," + //
                "\"VALUE_CONTROL_LONGITUDE\" TEXT," + //
                "\"VALUE_CONTROL_LATITUDE\" TEXT," + //
                "\"VALUE_CONTROL_MESHS\" TEXT," + //
                "\"VALUE_CONTROL_VOLTAGES\" TEXT," + //
                "\"VALUE_CONTROL_TEMPERATURE\" TEXT," + //
                "\"VALUE_CONTROL_INSPECTIONS\" TEXT," + //
                "\"VALUE_CONTROL_COMMUNICATIONS\" TEXT," + //
                "\"VALUE_CONTROL_TYPE\" TEXT," + //
                "\"VALUE_CONTROL_VOLTAGE\" TEXT," + //
                "\"VALUE_CONTROL_PRESSURE\" TEXT," + //
                "\"VALUE_CONTROL_FLOW\" TEXT," + //
                "\"VALUE_CONTROL_FIXED_NODE_SN1\" TEXT," + //
                "\"CHAN_NUMBER1\" TEXT," + //
                "\"CHAN_DIRECTION1\" TEXT," + //
                "\"CHAN_ADDRESS1\" TEXT," + //
                "\"CHAN_BEWRITE1\" TEXT," + //
                "\"CHAN_IRRIGATION_AREA1\" TEXT," + //
                "\"CHAN_NEAR1\" TEXT," + //
                "\"VALUE_CONTROL_FIXED_NODE_SN2\" TEXT," + //
                "\"CHAN_NUMBER2\" TEXT," + //
                "\"CHAN_DIRECTION2\" TEXT," + //
                "\"CHAN_ADDRESS2\" TEXT," + //
                "\"CHAN_BEWRITE2\" TEXT," + //
                "\"CHAN_IRRIGATION_AREA2\" TEXT," + //
                "\"CHAN_NEAR2\" TEXT," + //
                "\"VALUE_CONTROL_FIXED_NODE_SN3\" TEXT," + //
                "\"CHAN_NUMBER3\" TEXT," + //
                "\"CHAN_DIRECTION3\" TEXT," + //
                "\"CHAN_ADDRESS3\" TEXT," + //
                "\"CHAN_BEWRITE3\" TEXT," + //
                "\"CHAN_IRRIGATION_AREA3\" TEXT," + //
                "\"CHAN_NEAR3\" TEXT," + //
                "\"VALUE_CONTROL_FIXED_NODE_SN4\" TEXT," + //
                "\"CHAN_NUMBER4\" TEXT," + //
                "\"CHAN_DIRECTION4\" TEXT," + //
                "\"CHAN_ADDRESS4\" TEXT," + //
                "\"CHAN_BEWRITE4\" TEXT," + //
                "\"CHAN_IRRIGATION_AREA4\" TEXT," + //
                "\"CHAN_NEAR4\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When requested, IF EXISTS lets the drop run on a database that never had the table,
        // which DevOpenHelper's rebuild depends on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUE_CONTROL_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueControlConfig entity) {
        // Clearing first resets every slot to NULL, so a field that is null on this entity cannot
        // keep a value bound for an earlier one. Each bind skipped below then stores NULL in its
        // column.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL and lets AUTOINCREMENT assign the key on insert; a set id
        // is written as given, so an update targets that row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // From here every String field follows one pattern: it is bound at slot ordinal + 1 when
        // not null, and otherwise the cleared slot is left alone. An empty string is still bound,
        // so it stays "" and is distinct from NULL when read back.
        String tasknumber = entity.getTasknumber();
        if (tasknumber != null) {
            stmt.bindString(2, tasknumber);
        }
 
        String transferred = entity.getTransferred();
        if (transferred != null) {
            stmt.bindString(3, transferred);
        }
 
        String value_control_id = entity.getValue_control_id();
        if (value_control_id != null) {
            stmt.bindString(4, value_control_id);
        }
 
        // The config state is stored exactly as given, so any comparison on it is between strings,
        // and "1" and "01" count as different.
        String value_control_config_state = entity.getValue_control_config_state();
        if (value_control_config_state != null) {
            stmt.bindString(5, value_control_config_state);
        }
 
        String value_control_irri_id = entity.getValue_control_irri_id();
        if (value_control_irri_id != null) {
            stmt.bindString(6, value_control_irri_id);
        }
 
        // The quantity is bound as text even when it holds digits, so it is stored as TEXT and
        // comes back unchanged as a String.
        String value_control_quantity = entity.getValue_control_quantity();
        if (value_control_quantity != null) {
            stmt.bindString(7, value_control_quantity);
        }
 
        String value_control_direction = entity.getValue_control_direction();
        if (value_control_direction != null) {
            stmt.bindString(8, value_control_direction);
        }
 
        // The camel-case field valueControlFixedNodeNumber binds at slot 9, its ordinal 8 plus
        // one.
        String valueControlFixedNodeNumber = entity.getValueControlFixedNodeNumber();
        if (valueControlFixedNodeNumber != null) {
            stmt.bindString(9, valueControlFixedNodeNumber);
        }
 
        String value_control_number = entity.getValue_control_number();
        if (value_control_number != null) {
            stmt.bindString(10, value_control_number);
        }
 
        // Hose at slot 11 and capillary at slot 12 follow the same rule of skipping on null.
        String value_control_hose = entity.getValue_control_hose();
        if (value_control_hose != null) {
            stmt.bindString(11, value_control_hose);
        }
 
        String value_control_capillary = entity.getValue_control_capillary();
        if (value_control_capillary != null) {
            stmt.bindString(12, value_control_capillary);
        }
 
        String equipment_type = entity.getEquipment_type();
        if (equipment_type != null) {
            stmt.bindString(13, equipment_type);
        }
 
        // The equipment slots 13 to 15 are ordinals 12 to 14 plus one.
        String equipment_imei = entity.getEquipment_imei();
        if (equipment_imei != null) {
            stmt.bindString(14, equipment_imei);
        }
 
        String equipment_name = entity.getEquipment_name();
        if (equipment_name != null) {
            stmt.bindString(15, equipment_name);
        }
 
        // Coordinates bound as strings keep their exact written form, trailing zeros included,
        // because no numeric conversion takes place.
        String value_control_longitude = entity.getValue_control_longitude();
        if (value_control_longitude != null) {
            stmt.bindString(16, value_control_longitude);
        }
 
        String value_control_latitude = entity.getValue_control_latitude();
        if (value_control_latitude != null) {
            stmt.bindString(17, value_control_latitude);
        }
 
        // Slots 18 to 22 carry meshs through type, in the same order as Properties.
        String value_control_meshs = entity.getValue_control_meshs();
        if (value_control_meshs != null) {
            stmt.bindString(18, value_control_meshs);
        }
 
        String value_control_voltages = entity.getValue_control_voltages();
        if (value_control_voltages != null) {
            stmt.bindString(19, value_control_voltages);
        }
 
        String value_control_temperature = entity.getValue_control_temperature();
        if (value_control_temperature != null) {
            stmt.bindString(20, value_control_temperature);
        }
 
        String value_control_inspections = entity.getValue_control_inspections();
        if (value_control_inspections != null) {
            stmt.bindString(21, value_control_inspections);
        }
 
        String value_control_communications = entity.getValue_control_communications();
        if (value_control_communications != null) {
            stmt.bindString(22, value_control_communications);
        }
 
        String value_control_type = entity.getValue_control_type();
        if (value_control_type != null) {
            stmt.bindString(23, value_control_type);
        }
 
        // Slot 24 here is voltage (ordinal 23), not voltages at slot 19; the two names differ by a
        // single letter.
        String value_control_voltage = entity.getValue_control_voltage();
        if (value_control_voltage != null) {
            stmt.bindString(24, value_control_voltage);
        }
 
        // Pressure and flow at slots 25 and 26 end the controller fields before the channel blocks
        // begin.
        String value_control_pressure = entity.getValue_control_pressure();
        if (value_control_pressure != null) {
            stmt.bindString(25, value_control_pressure);
        }
 
        String value_control_flow = entity.getValue_control_flow();
        if (value_control_flow != null) {
            stmt.bindString(26, value_control_flow);
        }
 
        // Channel block 1 starts at slot 27, one past its ordinal 26; blocks 2, 3 and 4 start at
        // slots 34, 41 and 48.
        String valueControlFixedNodeSN1 = entity.getValueControlFixedNodeSN1();
        if (valueControlFixedNodeSN1 != null) {
            stmt.bindString(27, valueControlFixedNodeSN1);
        }
 
        // Within a block, each field's distance from its SN slot is fixed: number +1, direction
        // +2, address +3, bewrite +4, irrigation area +5, near +6. For block 1, near therefore
        // lands at 27 + 6 = 33.
        String chan_number1 = entity.getChan_number1();
        if (chan_number1 != null) {
            stmt.bindString(28, chan_number1);
        }
 
        String chan_direction1 = entity.getChan_direction1();
        if (chan_direction1 != null) {
            stmt.bindString(29, chan_direction1);
        }
 
        String chan_address1 = entity.getChan_address1();
        if (chan_address1 != null) {
            stmt.bindString(30, chan_address1);
        }
 
        String chan_bewrite1 = entity.getChan_bewrite1();
        if (chan_bewrite1 != null) {
            stmt.bindString(31, chan_bewrite1);
        }
 
        // Area values bound through bindString stay TEXT, so ORDER BY on this column compares as
        // text and places "100" before "20".
        String chan_irrigation_area1 = entity.getChan_irrigation_area1();
        if (chan_irrigation_area1 != null) {
            stmt.bindString(32, chan_irrigation_area1);
        }
 
        String chan_near1 = entity.getChan_near1();
        if (chan_near1 != null) {
            stmt.bindString(33, chan_near1);
        }
 
        // Slot 34, which is ordinal 33 + 1, opens block 2.
        String valueControlFixedNodeSN2 = entity.getValueControlFixedNodeSN2();
        if (valueControlFixedNodeSN2 != null) {
            stmt.bindString(34, valueControlFixedNodeSN2);
        }
 
        // Block 2 repeats the same steps from slot 34, so chan_near2 lands at 40.
        String chan_number2 = entity.getChan_number2();
        if (chan_number2 != null) {
            stmt.bindString(35, chan_number2);
        }
 
        String chan_direction2 = entity.getChan_direction2();
        if (chan_direction2 != null) {
            stmt.bindString(36, chan_direction2);
        }
 
        String chan_address2 = entity.getChan_address2();
        if (chan_address2 != null) {
            stmt.bindString(37, chan_address2);
        }
 
        String chan_bewrite2 = entity.getChan_bewrite2();
        if (chan_bewrite2 != null) {
            stmt.bindString(38, chan_bewrite2);
        }
 
        String chan_irrigation_area2 = entity.getChan_irrigation_area2();
        if (chan_irrigation_area2 != null) {
            stmt.bindString(39, chan_irrigation_area2);
        }
 
        String chan_near2 = entity.getChan_near2();
        if (chan_near2 != null) {
            stmt.bindString(40, chan_near2);
        }
 
        // Block 3 covers slots 41 to 47.
        String valueControlFixedNodeSN3 = entity.getValueControlFixedNodeSN3();
        if (valueControlFixedNodeSN3 != null) {
            stmt.bindString(41, valueControlFixedNodeSN3);
        }
 
        // chan_number3 at slot 42 is SN3's slot 41 plus 1.
        String chan_number3 = entity.getChan_number3();
        if (chan_number3 != null) {
            stmt.bindString(42, chan_number3);
        }
 
        String chan_direction3 = entity.getChan_direction3();
        if (chan_direction3 != null) {
            stmt.bindString(43, chan_direction3);
        }
 
        String chan_address3 = entity.getChan_address3();
        if (chan_address3 != null) {
            stmt.bindString(44, chan_address3);
        }
 
        String chan_bewrite3 = entity.getChan_bewrite3();
        if (chan_bewrite3 != null) {
            stmt.bindString(45, chan_bewrite3);
        }
 
        String chan_irrigation_area3 = entity.getChan_irrigation_area3();
        if (chan_irrigation_area3 != null) {
            stmt.bindString(46, chan_irrigation_area3);
        }
 
        String chan_near3 = entity.getChan_near3();
        if (chan_near3 != null) {
            stmt.bindString(47, chan_near3);
        }
 
        // Block 4 starts at slot 48; once chan_near4 is bound at slot 54, every column has been
        // handled exactly once.
        String valueControlFixedNodeSN4 = entity.getValueControlFixedNodeSN4();
        if (valueControlFixedNodeSN4 != null) {
            stmt.bindString(48, valueControlFixedNodeSN4);
        }
 
        // chan_number4 is at slot 48 + 1 = 49.
        String chan_number4 = entity.getChan_number4();
        if (chan_number4 != null) {
            stmt.bindString(49, chan_number4);
        }
 
        String chan_direction4 = entity.getChan_direction4();
        if (chan_direction4 != null) {
            stmt.bindString(50, chan_direction4);
        }
 
        // The address for channel 4 is at slot 51, SN4's slot 48 plus 3.
        String chan_address4 = entity.getChan_address4();
        if (chan_address4 != null) {
            stmt.bindString(51, chan_address4);
        }
 
        String chan_bewrite4 = entity.getChan_bewrite4();
        if (chan_bewrite4 != null) {
            stmt.bindString(52, chan_bewrite4);
        }
 
        String chan_irrigation_area4 = entity.getChan_irrigation_area4();
        if (chan_irrigation_area4 != null) {
            stmt.bindString(53, chan_irrigation_area4);
        }
 
        // Slot 54 is the last one and matches the 54th column, chan_near4 at ordinal 53.
        String chan_near4 = entity.getChan_near4();
        if (chan_near4 != null) {
            stmt.bindString(54, chan_near4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueControlConfig entity) {
        // Adapts the platform SQLiteStatement so that both overloads share the binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; checking isNull first keeps a NULL key from being read as a
        // number, so it comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ValueControlConfig readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 53, so the entity constructor must take the id
        // first and then the 53 strings in ordinal order. Because all 53 share the String type, an
        // argument shifted by one position would land in the wrong field without any compile
        // error.
        ValueControlConfig entity = new ValueControlConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), //
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), //
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), //
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), //
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), //
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), //
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), //
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), //
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), //
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), //
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), //
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), //
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), //
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), //
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), //
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), //
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), //
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), //
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), //
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), //
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), //
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), //
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), //
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), //
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), //
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), //
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), //
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), //
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), //
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), //
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), //
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), //
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), //
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), //
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), //
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), //
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), //
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), //
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), //
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), //
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53) //
        );
        // Each call builds a fresh object; the overload below refills one the caller already
        // holds.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ValueControlConfig entity, int offset) {
        // Refills an existing entity column by column at offset + n. Every field is overwritten,
        // so a NULL column clears a value the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // For example, with an offset of 10, tasknumber is read from cursor column 11 and
        // transferred from column 12.
        entity.setTasknumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTransferred(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The value control id is read at offset 3, and a NULL column becomes a null field, never
        // an empty string.
        entity.setValue_control_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue_control_config_state(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue_control_irri_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue_control_quantity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValue_control_direction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The fixed node number is read at offset 8, matching its ordinal; on write it is bound at
        // slot 9.
        entity.setValueControlFixedNodeNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setValue_control_number(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValue_control_hose(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValue_control_capillary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEquipment_type(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEquipment_imei(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEquipment_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Coordinates come back as exactly the text that was stored, and nothing here parses them.
        entity.setValue_control_longitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValue_control_latitude(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setValue_control_meshs(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValue_control_voltages(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setValue_control_temperature(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setValue_control_inspections(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setValue_control_communications(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setValue_control_type(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Offset 23 holds voltage; voltages came from offset 18.
        entity.setValue_control_voltage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setValue_control_pressure(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setValue_control_flow(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Channel block 1 is read from offsets 26 to 32, the same numbers as its ordinals and one
        // below its bind slots 27 to 33.
        entity.setValueControlFixedNodeSN1(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setChan_number1(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setChan_direction1(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The channel 1 address is read at offset 29, the column bound at slot 30.
        entity.setChan_address1(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setChan_bewrite1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setChan_irrigation_area1(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setChan_near1(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Block 2 is read from offsets 33 to 39.
        entity.setValueControlFixedNodeSN2(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setChan_number2(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setChan_direction2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setChan_address2(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setChan_bewrite2(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setChan_irrigation_area2(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setChan_near2(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // Block 3 is read from offsets 40 to 46.
        entity.setValueControlFixedNodeSN3(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setChan_number3(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setChan_direction3(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setChan_address3(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setChan_bewrite3(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setChan_irrigation_area3(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setChan_near3(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // Block 4 is read from offsets 47 to 53, which reach the last column of the row.
        entity.setValueControlFixedNodeSN4(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setChan_number4(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setChan_direction4(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // The channel 4 address is read at offset 50, the column bound at slot 51.
        entity.setChan_address4(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setChan_bewrite4(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setChan_irrigation_area4(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        // This is the last read, at offset 53; the method returns nothing because it fills the
        // object passed in.
        entity.setChan_near4(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
     }

    @Override
    protected final Long updateKeyAfterInsert(ValueControlConfig entity, long rowId) {
        // Copies the generated row id into the entity so that later updates and deletes find the
        // row by key, and returns that same number as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ValueControlConfig entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValueControlConfig entity) {
        // True once an id has been set by the caller or assigned after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets an update write an entity back into its existing row.
        return true;
    }

}
