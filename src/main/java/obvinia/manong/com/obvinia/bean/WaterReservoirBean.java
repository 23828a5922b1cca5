/*
 * Flat record of bud_bh, bud_memo, bud_type, pj_bh, a status, a coordinate pair and an int
 * user_bh, reached through public fields or plain accessors. It mirrors the scalar fields of
 * SaveWaterReservoirBean, but keeps status as a String, whereas SaveWaterReservoirBean.nodeList
 * holds status as an int.
 */
package obvinia.manong.com.obvinia.bean;

public class WaterReservoirBean {
	
	public String bud_bh;
	public String bud_memo;
	public String bud_type;
	public String pj_bh;
	public String status;
	public double coor_x;
	public double coor_y;
	public int user_bh;

	public int getUser_bh() {
		return user_bh;
	}

	public void setUser_bh(int user_bh) {
		this.user_bh = user_bh;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBud_type() {
		return bud_type;
	}

	public void setBud_type(String bud_type) {
		this.bud_type = bud_type;
	}

	public String getPj_bh() {
		return pj_bh;
	}

	public void setPj_bh(String pj_bh) {
		this.pj_bh = pj_bh;
	}

	public String getBud_bh() {
		return bud_bh;
	}

	public void setBud_bh(String bud_bh) {
		this.bud_bh = bud_bh;
	}

	public String getBud_memo() {
		return bud_memo;
	}

	public void setBud_memo(String bud_memo) {
		this.bud_memo = bud_memo;
	}

	public double getCoor_x() {
		return coor_x;
	}

	public void setCoor_x(double coor_x) {
		this.coor_x = coor_x;
	}

	public double getCoor_y() {
		return coor_y;
	}

	public void setCoor_y(double coor_y) {
		this.coor_y = coor_y;
	}
	
	
	

}
