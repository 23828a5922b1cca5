/*
 * Carries one ValueControlConfig record as plain fields: a nullable Long id, a tasknumber that
 * DbUtil.loadValue filters on, and a long run of String values whose last part repeats one set of
 * seven fields under the suffixes 1 to 4. Objects are filled either all at once by the full
 * constructor or field by field after the no-argument constructor. No method checks, trims or
 * converts anything, so each field, including those named for coordinates, voltage or pressure,
 * holds exactly the text or null it was last given.
 */
package obvinia.manong.com.obvinia.greendao;

/**
 * Declares no equals, hashCode or toString, so two instances holding the same values still compare
 * unequal with equals and print in the default Object form.
 */
public class ValueControlConfig {
    /**
     * Boxed Long rather than long, so an object can have no id at all; unboxing a null id into a
     * long throws NullPointerException.
     */
    private Long id;

    /**
     * DbUtil.loadValue keeps only records whose tasknumber equals its argument, so this value
     * decides which loadValue result a stored record appears in.
     */
    private String tasknumber;
    /**
     * Free text like the fields below; nothing here limits it to a fixed set of values, so readers
     * and writers must agree on the strings.
     */
    private String transferred;

    /**
     * Each value_control_ field is independent: no code here ties one to another or to id and
     * tasknumber.
     */
    private String value_control_id;
    private String value_control_config_state;
    private String value_control_irri_id;
    private String value_control_quantity;
    private String value_control_direction;
    /**
     * Camel case, unlike its snake-case neighbours; its accessors follow this name, so renaming
     * the field means renaming the getter, the setter and the constructor parameter together.
     */
    private String valueControlFixedNodeNumber;
    private String value_control_number;
    private String value_control_hose;
    private String value_control_capillary;
    private String equipment_type;
    private String equipment_imei;
    private String equipment_name;
    /**
     * Coordinates are stored as strings, so any arithmetic needs a parse by the caller that copes
     * with null or malformed text.
     */
    private String value_control_longitude;
    private String value_control_latitude;
    private String value_control_meshs;
    private String value_control_voltages;
    private String value_control_temperature;
    private String value_control_inspections;
    private String value_control_communications;
    private String value_control_type;
    /**
     * Kept apart from value_control_voltages; the two are set and returned independently and
     * nothing keeps them consistent.
     */
    private String value_control_voltage;
    private String value_control_pressure;
    private String value_control_flow;
    /**
     * Opens the first of four groups laid out alike: SN, number, direction, address, bewrite,
     * irrigation_area and near, with suffix 1 here and 2, 3 and 4 below. A change to one group's
     * fields, constructor slots or accessors has to be repeated for the other three to keep them
     * parallel.
     */
    private String valueControlFixedNodeSN1;
    private String chan_number1;
    private String chan_direction1;
    private String chan_address1;
    private String chan_bewrite1;
    private String chan_irrigation_area1;
    private String chan_near1;
    /**
     * Second group, with the same seven fields as the first under suffix 2.
     */
    private String valueControlFixedNodeSN2;
    private String chan_number2;
    private String chan_direction2;
    private String chan_address2;
    private String chan_bewrite2;
    private String chan_irrigation_area2;
    private String chan_near2;
    /**
     * Third group, suffix 3, same layout.
     */
    private String valueControlFixedNodeSN3;
    private String chan_number3;
    private String chan_direction3;
    private String chan_address3;
    private String chan_bewrite3;
    private String chan_irrigation_area3;
    private String chan_near3;
    /**
     * Fourth and last group, suffix 4; nothing beyond this suffix is stored.
     */
    private String valueControlFixedNodeSN4;
    private String chan_number4;
    private String chan_direction4;
    private String chan_address4;
    private String chan_bewrite4;
    private String chan_irrigation_area4;
    private String chan_near4;

    /**
     * Copies each argument into the field of the same name, in declaration order. Since every
     * parameter after id is a String, swapping two arguments still compiles and silently puts
     * values in the wrong fields, so callers must follow this exact order; for example the ninth
     * argument lands in valueControlFixedNodeNumber. A new field needs a parameter added here at
     * its matching position.
     */
    public ValueControlConfig(Long id, String tasknumber, String transferred, String value_control_id, String value_control_config_state, String value_control_irri_id, String value_control_quantity, String value_control_direction, String valueControlFixedNodeNumber, String value_control_number, String value_control_hose, String value_control_capillary, String equipment_type, String equipment_imei, String equipment_name, String value_control_longitude, String value_control_latitude, String value_control_meshs, String value_control_voltages, String value_control_temperature, String value_control_inspections, String value_control_communications, String value_control_type, String value_control_voltage, String value_control_pressure, String value_control_flow, String valueControlFixedNodeSN1, String chan_number1, String chan_direction1, String chan_address1, String chan_bewrite1, String chan_irrigation_area1,
                                String chan_near1, String valueControlFixedNodeSN2, String chan_number2, String chan_direction2, String chan_address2, String chan_bewrite2, String chan_irrigation_area2, String chan_near2, String valueControlFixedNodeSN3, String chan_number3, String chan_direction3, String chan_address3, String chan_bewrite3, String chan_irrigation_area3, String chan_near3, String valueControlFixedNodeSN4, String chan_number4, String chan_direction4, String chan_address4, String chan_bewrite4, String chan_irrigation_area4, String chan_near4) {
        // Stored as given, so a null id stays null.
        this.id = id;
        this.tasknumber = tasknumber;
        this.transferred = transferred;
        this.value_control_id = value_control_id;
        this.value_control_config_state = value_control_config_state;
        this.value_control_irri_id = value_control_irri_id;
        this.value_control_quantity = value_control_quantity;
        this.value_control_direction = value_control_direction;
        this.valueControlFixedNodeNumber = valueControlFixedNodeNumber;
        this.value_control_number = value_control_number;
        this.value_control_hose = value_control_hose;
        this.value_control_capillary = value_control_capillary;
        this.equipment_type = equipment_type;
        this.equipment_imei = equipment_imei;
        this.equipment_name = equipment_name;
        this.value_control_longitude = value_control_longitude;
        this.value_control_latitude = value_control_latitude;
        this.value_control_meshs = value_control_meshs;
        this.value_control_voltages = value_control_voltages;
        this.value_control_temperature = value_control_temperature;
        this.value_control_inspections = value_control_inspections;
        this.value_control_communications = value_control_communications;
        this.value_control_type = value_control_type;
        this.value_control_voltage = value_control_voltage;
        this.value_control_pressure = value_control_pressure;
        this.value_control_flow = value_control_flow;
        // From here each block of seven assignments fills one suffixed group in turn, in the same
        // order as the field declarations.
        this.valueControlFixedNodeSN1 = valueControlFixedNodeSN1;
        this.chan_number1 = chan_number1;
        this.chan_direction1 = chan_direction1;
        this.chan_address1 = chan_address1;
        this.chan_bewrite1 = chan_bewrite1;
        this.chan_irrigation_area1 = chan_irrigation_area1;
        this.chan_near1 = chan_near1;
        this.valueControlFixedNodeSN2 = valueControlFixedNodeSN2;
        this.chan_number2 = chan_number2;
        this.chan_direction2 = chan_direction2;
        this.chan_address2 = chan_address2;
        this.chan_bewrite2 = chan_bewrite2;
        this.chan_irrigation_area2 = chan_irrigation_area2;
        this.chan_near2 = chan_near2;
        this.valueControlFixedNodeSN3 = valueControlFixedNodeSN3;
        this.chan_number3 = chan_number3;
        this.chan_direction3 = chan_direction3;
        this.chan_address3 = chan_address3;
        this.chan_bewrite3 = chan_bewrite3;
        this.chan_irrigation_area3 = chan_irrigation_area3;
        this.chan_near3 = chan_near3;
        // Last group's assignments close the constructor; any field left out of this list would
        // stay null after construction.
        this.valueControlFixedNodeSN4 = valueControlFixedNodeSN4;
        this.chan_number4 = chan_number4;
        this.chan_direction4 = chan_direction4;
        this.chan_address4 = chan_address4;
        this.chan_bewrite4 = chan_bewrite4;
        this.chan_irrigation_area4 = chan_irrigation_area4;
        this.chan_near4 = chan_near4;
    }

    /**
     * Leaves every field null, id included; values are then supplied one at a time through the
     * setters.
     */
    public ValueControlConfig() {}

    /**
     * Returns null for an object from the no-argument constructor until setId is called.
     */
    public Long getId() {
        return id;
    }

    /**
     * No check on the value; passing null clears the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTasknumber() {
        return tasknumber;
    }

    /**
     * Stores the argument with no trimming or case change, so loadValue's equality filter compares
     * the value exactly as given.
     */
    public void setTasknumber(String tasknumber) {
        this.tasknumber = tasknumber;
    }

    public String getTransferred() {
        return transferred;
    }

    public void setTransferred(String transferred) {
        this.transferred = transferred;
    }

    /**
     * Returns the stored reference; String is immutable, so a caller cannot alter this object's
     * state through the returned value.
     */
    public String getValue_control_id() {
        return value_control_id;
    }

    /**
     * Setters in this class all store the argument as is, with no null, range or format checks.
     */
    public void setValue_control_id(String value_control_id) {
        this.value_control_id = value_control_id;
    }

    public String getValue_control_config_state() {
        return value_control_config_state;
    }

    /**
     * As with every setter here, the last write wins and no earlier value is kept.
     */
    public void setValue_control_config_state(String value_control_config_state) {
        this.value_control_config_state = value_control_config_state;
    }

    public String getValue_control_irri_id() {
        return value_control_irri_id;
    }

    public void setValue_control_irri_id(String value_control_irri_id) {
        this.value_control_irri_id = value_control_irri_id;
    }

    public String getValue_control_quantity() {
        return value_control_quantity;
    }

    public void setValue_control_quantity(String value_control_quantity) {
        this.value_control_quantity = value_control_quantity;
    }

    public String getValue_control_direction() {
        return value_control_direction;
    }

    public void setValue_control_direction(String value_control_direction) {
        this.value_control_direction = value_control_direction;
    }

    /**
     * Accessor name keeps the field's camel case, while most accessors here append the snake-case
     * field name to get or set.
     */
    public String getValueControlFixedNodeNumber() {
        return valueControlFixedNodeNumber;
    }

    public void setValueControlFixedNodeNumber(String valueControlFixedNodeNumber) {
        this.valueControlFixedNodeNumber = valueControlFixedNodeNumber;
    }

    public String getValue_control_number() {
        return value_control_number;
    }

    public void setValue_control_number(String value_control_number) {
        this.value_control_number = value_control_number;
    }

    public String getValue_control_hose() {
        return value_control_hose;
    }

    public void setValue_control_hose(String value_control_hose) {
        this.value_control_hose = value_control_hose;
    }

    public String getValue_control_capillary() {
        return value_control_capillary;
    }

    public void setValue_control_capillary(String value_control_capillary) {
        this.value_control_capillary = value_control_capillary;
    }

    public String getEquipment_type() {
        return equipment_type;
    }

    public void setEquipment_type(String equipment_type) {
        this.equipment_type = equipment_type;
    }

    /**
     * Returns null until a value is set; no default is filled in.
     */
    public String getEquipment_imei() {
        return equipment_imei;
    }

    public void setEquipment_imei(String equipment_imei) {
        this.equipment_imei = equipment_imei;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    /**
     * Callers that need a number must parse this text themselves and handle null or non-numeric
     * input, since nothing here validates it.
     */
    public String getValue_control_longitude() {
        return value_control_longitude;
    }

    public void setValue_control_longitude(String value_control_longitude) {
        this.value_control_longitude = value_control_longitude;
    }

    /**
     * Latitude and longitude are set separately, so either may be null while the other holds a
     * value.
     */
    public String getValue_control_latitude() {
        return value_control_latitude;
    }

    public void setValue_control_latitude(String value_control_latitude) {
        this.value_control_latitude = value_control_latitude;
    }

    public String getValue_control_meshs() {
        return value_control_meshs;
    }

    public void setValue_control_meshs(String value_control_meshs) {
        this.value_control_meshs = value_control_meshs;
    }

    /**
     * Independent of getValue_control_voltage; reading one tells nothing about the other.
     */
    public String getValue_control_voltages() {
        return value_control_voltages;
    }

    public void setValue_control_voltages(String value_control_voltages) {
        this.value_control_voltages = value_control_voltages;
    }

    public String getValue_control_temperature() {
        return value_control_temperature;
    }

    public void setValue_control_temperature(String value_control_temperature) {
        this.value_control_temperature = value_control_temperature;
    }

    public String getValue_control_inspections() {
        return value_control_inspections;
    }

    public void setValue_control_inspections(String value_control_inspections) {
        this.value_control_inspections = value_control_inspections;
    }

    public String getValue_control_communications() {
        return value_control_communications;
    }

    public void setValue_control_communications(String value_control_communications) {
        this.value_control_communications = value_control_communications;
    }

    /**
     * Returned as text; callers comparing it should use equals, since distinct String objects with
     * equal text fail a == test.
     */
    public String getValue_control_type() {
        return value_control_type;
    }

    public void setValue_control_type(String value_control_type) {
        this.value_control_type = value_control_type;
    }

    public String getValue_control_voltage() {
        return value_control_voltage;
    }

    public void setValue_control_voltage(String value_control_voltage) {
        this.value_control_voltage = value_control_voltage;
    }

    public String getValue_control_pressure() {
        return value_control_pressure;
    }

    public void setValue_control_pressure(String value_control_pressure) {
        this.value_control_pressure = value_control_pressure;
    }

    public String getValue_control_flow() {
        return value_control_flow;
    }

    public void setValue_control_flow(String value_control_flow) {
        this.value_control_flow = value_control_flow;
    }

    /**
     * Group 1 accessors start here; groups 2 to 4 repeat the same seven getter and setter pairs
     * with only the suffix changed, each touching its own fields.
     */
    public String getValueControlFixedNodeSN1() {
        return valueControlFixedNodeSN1;
    }

    public void setValueControlFixedNodeSN1(String valueControlFixedNodeSN1) {
        this.valueControlFixedNodeSN1 = valueControlFixedNodeSN1;
    }

    /**
     * Returns the group 1 number as text, so comparing it numerically means parsing it first.
     */
    public String getChan_number1() {
        return chan_number1;
    }

    public void setChan_number1(String chan_number1) {
        this.chan_number1 = chan_number1;
    }

    public String getChan_direction1() {
        return chan_direction1;
    }

    public void setChan_direction1(String chan_direction1) {
        this.chan_direction1 = chan_direction1;
    }

    public String getChan_address1() {
        return chan_address1;
    }

    public void setChan_address1(String chan_address1) {
        this.chan_address1 = chan_address1;
    }

    public String getChan_bewrite1() {
        return chan_bewrite1;
    }

    /**
     * Writes suffix 1 only; the same-named fields in groups 2 to 4 keep their values.
     */
    public void setChan_bewrite1(String chan_bewrite1) {
        this.chan_bewrite1 = chan_bewrite1;
    }

    public String getChan_irrigation_area1() {
        return chan_irrigation_area1;
    }

    public void setChan_irrigation_area1(String chan_irrigation_area1) {
        this.chan_irrigation_area1 = chan_irrigation_area1;
    }

    public String getChan_near1() {
        return chan_near1;
    }

    public void setChan_near1(String chan_near1) {
        this.chan_near1 = chan_near1;
    }

    /**
     * Group 2 accessors; they read and write only the fields with suffix 2.
     */
    public String getValueControlFixedNodeSN2() {
        return valueControlFixedNodeSN2;
    }

    public void setValueControlFixedNodeSN2(String valueControlFixedNodeSN2) {
        this.valueControlFixedNodeSN2 = valueControlFixedNodeSN2;
    }

    public String getChan_number2() {
        return chan_number2;
    }

    public void setChan_number2(String chan_number2) {
        this.chan_number2 = chan_number2;
    }

    public String getChan_direction2() {
        return chan_direction2;
    }

    public void setChan_direction2(String chan_direction2) {
        this.chan_direction2 = chan_direction2;
    }

    public String getChan_address2() {
        return chan_address2;
    }

    public void setChan_address2(String chan_address2) {
        this.chan_address2 = chan_address2;
    }

    public String getChan_bewrite2() {
        return chan_bewrite2;
    }

    public void setChan_bewrite2(String chan_bewrite2) {
        this.chan_bewrite2 = chan_bewrite2;
    }

    public String getChan_irrigation_area2() {
        return chan_irrigation_area2;
    }

    public void setChan_irrigation_area2(String chan_irrigation_area2) {
        this.chan_irrigation_area2 = chan_irrigation_area2;
    }

    public String getChan_near2() {
        return chan_near2;
    }

    public void setChan_near2(String chan_near2) {
        this.chan_near2 = chan_near2;
    }

    /**
     * Group 3 accessors, touching only suffix 3 fields.
     */
    public String getValueControlFixedNodeSN3() {
        return valueControlFixedNodeSN3;
    }

    public void setValueControlFixedNodeSN3(String valueControlFixedNodeSN3) {
        this.valueControlFixedNodeSN3 = valueControlFixedNodeSN3;
    }

    public String getChan_number3() {
        return chan_number3;
    }

    public void setChan_number3(String chan_number3) {
        this.chan_number3 = chan_number3;
    }

    public String getChan_direction3() {
        return chan_direction3;
    }

    public void setChan_direction3(String chan_direction3) {
        this.chan_direction3 = chan_direction3;
    }

    public String getChan_address3() {
        return chan_address3;
    }

    public void setChan_address3(String chan_address3) {
        this.chan_address3 = chan_address3;
    }

    public String getChan_bewrite3() {
        return chan_bewrite3;
    }

    public void setChan_bewrite3(String chan_bewrite3) {
        this.chan_bewrite3 = chan_bewrite3;
    }

    public String getChan_irrigation_area3() {
        return chan_irrigation_area3;
    }

    public void setChan_irrigation_area3(String chan_irrigation_area3) {
        this.chan_irrigation_area3 = chan_irrigation_area3;
    }

    public String getChan_near3() {
        return chan_near3;
    }

    public void setChan_near3(String chan_near3) {
        this.chan_near3 = chan_near3;
    }

    /**
     * Group 4 accessors, the last group stored.
     */
    public String getValueControlFixedNodeSN4() {
        return valueControlFixedNodeSN4;
    }

    /**
     * Stores group 4's SN with no check against the SNs of groups 1 to 3, so duplicates across
     * groups are allowed.
     */
    public void setValueControlFixedNodeSN4(String valueControlFixedNodeSN4) {
        this.valueControlFixedNodeSN4 = valueControlFixedNodeSN4;
    }

    public String getChan_number4() {
        return chan_number4;
    }

    public void setChan_number4(String chan_number4) {
        this.chan_number4 = chan_number4;
    }

    public String getChan_direction4() {
        return chan_direction4;
    }

    public void setChan_direction4(String chan_direction4) {
        this.chan_direction4 = chan_direction4;
    }

    public String getChan_address4() {
        return chan_address4;
    }

    public void setChan_address4(String chan_address4) {
        this.chan_address4 = chan_address4;
    }

    public String getChan_bewrite4() {
        return chan_bewrite4;
    }

    public void setChan_bewrite4(String chan_bewrite4) {
        this.chan_bewrite4 = chan_bewrite4;
    }

    public String getChan_irrigation_area4() {
        return chan_irrigation_area4;
    }

    public void setChan_irrigation_area4(String chan_irrigation_area4) {
        this.chan_irrigation_area4 = chan_irrigation_area4;
    }

    /**
     * Last accessor pair; a new field would need its own getter and setter here plus a parameter
     * and assignment in the full constructor.
     */
    public String getChan_near4() {
        return chan_near4;
    }

    public void setChan_near4(String chan_near4) {
        this.chan_near4 = chan_near4;
    }


}
