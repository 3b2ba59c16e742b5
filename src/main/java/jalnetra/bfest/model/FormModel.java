/*
 * Holds five string values for a form submission. They are set once through the five-argument
 * constructor and read back through getters, since the class has no setters.
 */
package jalnetra.bfest.model;

public class FormModel {
    String idEvent;
    String email;
    String nama;
    String alamat;
    String noId;

    /**
     * Leaves every field null, so each getter returns null.
     */
    public FormModel() {
    }

    public FormModel(String idEvent, String email, String nama, String alamat, String noId) {
        this.idEvent = idEvent;
        this.email = email;
        this.nama = nama;
        this.alamat = alamat;
        this.noId = noId;
    }

    public String getEmail() {
        return email;
    }

    public String getNama() {
        return nama;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getNoId() {
        return noId;
    }

    public String getIdEvent() {
        return idEvent;
    }
}
