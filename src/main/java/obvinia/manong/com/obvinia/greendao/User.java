/*
 * Holds an entity whose only field is a nullable Long key. A null id means no key yet: UserDao
 * reports it through hasKey and replaces it with the row id after insert.
 */
package obvinia.manong.com.obvinia.greendao;

/**
 * Entity mapped to table "USER".
 */
public class User {

    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
