/*
 * Holds fourteen string fields describing a scheduled festival entry and exposes them only through
 * getters. The five-argument constructor fills idFestival, namaFestival, tanggal, foto and lokasi.
 * The other nine fields have no setter or constructor parameter, so they stay null on objects
 * built with either constructor.
 */
package jalnetra.bfest.model;

public class JadwalModel {
    private String alamat;
    private String bayar;
    private String bulan;
    private String deskripsi;
    private String jam;
    private String namaBulan;
    private String prioritas;
    private String url;
    private String youtube;
    private String idFestival;
    private String namaFestival;
    private String tanggal;
    private String foto;
    private String lokasi;

    public String getUrl() {
        return url;
    }

    public String getBayar() {
        return bayar;
    }

    public String getJam() {
        return jam;
    }

    public String getAlamat() {
        return alamat;
    }


    /**
     * Sets only five of the fourteen fields. getUrl, getBayar, getJam, getAlamat, getBulan and the
     * other getters for unset fields return null on objects built here.
     */
    public JadwalModel(String idFestival, String namaFestival, String tanggal, String foto, String lokasi) {
        this.idFestival = idFestival;
        this.namaFestival = namaFestival;
        this.tanggal = tanggal;
        this.foto = foto;
        this.lokasi = lokasi;
    }

    public String getBulan() {
        return bulan;
    }

    /**
     * All fourteen fields stay null.
     */
    public JadwalModel() {
    }

    public String getNamaBulan() {
        return namaBulan;
    }

    public String getIdFestival() {
        return idFestival;
    }

    public String getNamaFestival() {
        return namaFestival;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getLokasi() {
        return lokasi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getFoto() {
        return foto;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getPrioritas() {
        return prioritas;
    }
}
