/*
 * Checks whether a string contains only letters, digits, underscores, Chinese characters and the
 * symbols @!#$&*+=.| (at least one character).
 */
package obvinia.manong.com.obvinia.utils;

import java.util.regex.Pattern;

public class ExampleUtil {

    // 别名：字母、数字、下划线、汉字及 @!#$&*+=.|
    public static boolean isValidTagAndAlias(String s) {
        return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matcher(s).matches();
    }
}
