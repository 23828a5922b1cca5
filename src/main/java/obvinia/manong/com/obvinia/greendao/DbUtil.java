/*
 * Looks up stored ValueControlConfig rows whose tasknumber equals the given text, through the
 * session in Application.daoSession, which must be set before the first call.
 */
package obvinia.manong.com.obvinia.greendao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

import obvinia.manong.com.obvinia.base.Application;

public class DbUtil {
    public static List<ValueControlConfig> loadValue(String tasknumber){
        List<ValueControlConfig> configs;
        Query<ValueControlConfig> query = Application.daoSession.getValueControlConfigDao().queryBuilder()
                .where(ValueControlConfigDao.Properties.Tasknumber.eq(tasknumber)).build();
        configs = query.list();
        return configs;
    }
}
