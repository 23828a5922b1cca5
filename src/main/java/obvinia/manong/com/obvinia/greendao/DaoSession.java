/*
 * Holds one DAO each for User and ValueControlConfig entities on a single database. The
 * constructor clones each DAO's config from the given map, gives the clone an identity scope of
 * the given type, builds the DAO on it and registers it by entity class; clear() empties both
 * scopes, and the getters return those same DAO instances.
 */
package obvinia.manong.com.obvinia.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig valueControlConfigDaoConfig;

    private final UserDao userDao;
    private final ValueControlConfigDao valueControlConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared map entry; a missing UserDao
        // entry throws here.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        valueControlConfigDaoConfig = daoConfigMap.get(ValueControlConfigDao.class).clone();
        valueControlConfigDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        valueControlConfigDao = new ValueControlConfigDao(valueControlConfigDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(ValueControlConfig.class, valueControlConfigDao);
    }
    
    public void clear() {
        userDaoConfig.clearIdentityScope();
        valueControlConfigDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ValueControlConfigDao getValueControlConfigDao() {
        return valueControlConfigDao;
    }

}
