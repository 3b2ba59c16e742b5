/*
 * Represents a ticket record of five booking fields (email, idTiket, idEvent, kursi, jumlahOrang)
 * plus seven event-detail fields, all read through getters with no setters. The twelve-argument
 * constructor fills everything, the five-argument one fills only the booking part, and the
 * no-argument one fills nothing.
 */
package jalnetra.bfest.model;

public class TiketModel {
    private String email;
    private String idTiket;
    private String idEvent;
    private String kursi;
    /**
     * Primitive long, so it defaults to 0 rather than null when no constructor sets it.
     */
    private long jumlahOrang;

    /**
     * These seven fields are set only by the twelve-argument constructor. Objects from the
     * five-argument constructor return null from their getters.
     */
    private String namaEvent;
    private String tanggal;
    private String bulan;
    private String jam;
    private String lokasi;
    private String status;
    private String jam_masuk;

    public String getStatus() {
        return status;
    }

    public String getJam_masuk() {
        return jam_masuk;
    }

    public String getLokasi() {
        return lokasi;
    }

    public TiketModel() {
    }

    public String getNamaEvent() {
        return namaEvent;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getBulan() {
        return bulan;
    }

    public String getJam() {
        return jam;
    }

    public TiketModel(String email, String idTiket, String idEvent, String kursi, long jumlahOrang, String namaEvent, String tanggal, String bulan, String jam, String lokasi, String status, String jam_masuk) {
        this.email = email;
        this.idTiket = idTiket;
        this.idEvent = idEvent;
        this.kursi = kursi;
        this.jumlahOrang = jumlahOrang;
        this.namaEvent = namaEvent;
        this.tanggal = tanggal;
        this.bulan = bulan;
        this.jam = jam;
        this.lokasi = lokasi;
        this.status = status;
        this.jam_masuk = jam_masuk;
    }

    /**
     * Leaves namaEvent, tanggal, bulan, jam, lokasi, status and jam_masuk null.
     */
    public TiketModel(String email, String idTiket, String idEvent, String kursi, long jumlahOrang) {
        this.email = email;
        this.idTiket = idTiket;
        this.idEvent = idEvent;
        this.kursi = kursi;
        this.jumlahOrang = jumlahOrang;
    }

    public long getJumlahOrang() {
        return jumlahOrang;
    }

    public String getEmail() {
        return email;
    }

    public String getIdTiket() {
        return idTiket;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public String getKursi() {
        return kursi;
    }
}
