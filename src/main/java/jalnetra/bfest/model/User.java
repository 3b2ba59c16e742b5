/*
 * Holds an id, email and nama set by the three-argument constructor. id has no getter, so it is
 * only stored.
 */
package jalnetra.bfest.model;

public class User {
    private String email;
    private String nama;
    private String id;

    public User() {
    }

    public User(String id, String email, String nama) {
        this.email = email;
        this.nama = nama;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getNama() {
        return nama;
    }
}
