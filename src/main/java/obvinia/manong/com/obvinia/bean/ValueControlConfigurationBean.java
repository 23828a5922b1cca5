/*
 * Describes a channel grid: each response entry sits at an integer cell (x, y) and names the
 * channel and plot found there. The outer code, msg and response are public fields with no
 * getters, so callers read them directly.
 */
package obvinia.manong.com.obvinia.bean;

import java.util.List;

/**
 * 阀控器通道配置：每个格子(x,y)上的通道号和地块号
 */
public class ValueControlConfigurationBean {

    public int code;
    public String msg;
    public List<response> response;

    public static class response {
        /**
         * 通道号 1~4
         */
        public String aisle;
        /**
         * 地块号
         */
        public String plot;
        /**
         * Unset coordinates stay 0, so a cell at (0, 0) cannot be told apart from one whose
         * position was never filled.
         */
        public int x;
        public int y;

        public String getAisle() {
            return aisle;
        }

        public void setAisle(String aisle) {
            this.aisle = aisle;
        }

        public String getPlot() {
            return plot;
        }

        public void setPlot(String plot) {
            this.plot = plot;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
