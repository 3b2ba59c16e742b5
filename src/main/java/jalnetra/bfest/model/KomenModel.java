/*
 * Carries one review record of seven strings and a Float rating, filled through the eight-argument
 * constructor and read through getters. The fields are package-private, so other classes in this
 * package can also write them.
 */
package jalnetra.bfest.model;

public class KomenModel {
    String idKomen;
    String idFestival;
    String email;
    String namaUser;
    String ulasan;
    String tanggal;
    String jam;
    /**
     * Boxed Float, so it can be null, and the no-argument constructor leaves it null. Unboxing
     * getRating() into a float then throws a NullPointerException.
     */
    Float rating;

    public KomenModel(String idKomen, String idFestival, String email, String namaUser, String ulasan, String tanggal, String jam, Float rating) {
        this.idKomen = idKomen;
        this.idFestival = idFestival;
        this.email = email;
        this.namaUser = namaUser;
        this.ulasan = ulasan;
        this.tanggal = tanggal;
        this.jam = jam;
        this.rating = rating;
    }

    public KomenModel() {
    }

    public String getIdKomen() {
        return idKomen;
    }

    public String getIdFestival() {
        return idFestival;
    }

    public String getEmail() {
        return email;
    }

    public String getNamaUser() {
        return namaUser;
    }

    public String getUlasan() {
        return ulasan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public Float getRating() {
        return rating;
    }
}
