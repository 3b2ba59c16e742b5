/*
 * Lists TiketModel tickets, showing the event name, location, reformatted date, ticket id and a QR
 * code that ZXing builds on the device from the id. The QR code is made again on every bind by
 * textToImage, which asks for 100 by 100 pixels and gives back a black-and-white bitmap or null. A
 * tap starts DetailTiket with nine fields, and jumlahOrang travels as a long rather than a string.
 * The date conversion works as in the other adapters: yyyy-MM-dd becomes "dd MMMM yyyy", and the
 * raw text is kept if parsing fails.
 */
package jalnetra.bfest.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.DetailTiket;
import jalnetra.bfest.R;
import jalnetra.bfest.model.TiketModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TiketAdapter extends RecyclerView.Adapter<TiketAdapter.ViewHolder> {

    private ArrayList<TiketModel> rvData;
    private Context context;

    /**
     * The caller's list is kept as it is, and its size is the row count.
     */
    public TiketAdapter(ArrayList<TiketModel> listdata, Context context) {
        this.rvData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.content_tiket, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The values are read once per bind into final locals, and the click listener uses them.
        final String idTiket = rvData.get(position).getIdTiket();

        final String namaEvent = rvData.get(position).getNamaEvent();
        final String tanggal = rvData.get(position).getTanggal();
        final String lokasi = rvData.get(position).getLokasi();
        final String kursi = rvData.get(position).getKursi();
        final String jam = rvData.get(position).getJam();
        // jumlahOrang is a primitive long, which is why it goes into the Bundle with putLong
        // below.
        final long jumlahOrang = rvData.get(position).getJumlahOrang();
        final String jam_masuk = rvData.get(position).getJam_masuk();
        final String status = rvData.get(position).getStatus();

        // Parsing is lenient and uses the default locale. For example, "2020-02-30" rolls over to
        // 01 March 2020.
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            d = sdf.parse(tanggal);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM yyyy");

        // On success, "2020-05-03" becomes "03 May 2020" in an English locale.
        String newStr = d == null ? tanggal : postFormater.format(d);

        holder.tvTanggal.setText(newStr);

        holder.tvNamaEvent.setText(namaEvent);
        holder.tvLokasi.setText(lokasi);
        holder.tvIdTiket.setText(idTiket);

        // bitmap stays null if encoding throws WriterException or if textToImage returns null.
        // Setting a null bitmap leaves the image empty, so a recycled row does not keep the
        // previous ticket's code.
        Bitmap bitmap = null;
        try {
            // The 100 by 100 values are the requested size in pixels and are passed straight to
            // the encoder.
            bitmap = textToImage(idTiket, 100, 100);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        holder.img.setImageBitmap(bitmap);

        // A new listener replaces the old one on every bind, so a recycled row opens its current
        // ticket.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle i = new Bundle();
                i.putString("namaEvent", namaEvent);
                i.putString("idTiket", idTiket);
                i.putString("lokasi", lokasi);
                i.putString("tanggal", tanggal);
                i.putString("jam", jam);
                i.putString("kursi", kursi);
                // DetailTiket has to read this value with getLong. Every other field is a string.
                i.putLong("jumlahOrang", jumlahOrang);
                i.putString("jam_masuk", jam_masuk);
                i.putString("status", status);

                Intent intent = new Intent(context, DetailTiket.class);

                intent.putExtras(i);

                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * It keeps the five views found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNamaEvent, tvLokasi, tvTanggal, tvIdTiket;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvTanggal = itemView.findViewById(R.id.tvTanggal);
            this.tvLokasi = itemView.findViewById(R.id.tvLokasi);
            this.tvNamaEvent = itemView.findViewById(R.id.tvNamaEvent);
            this.img = itemView.findViewById(R.id.foto);
            this.tvIdTiket = itemView.findViewById(R.id.idTiket);


        }
    }

    // Renders the text as a black-on-white QR code bitmap.
    private Bitmap textToImage(String text, int width, int height) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Passing null hints leaves ZXing's default error-correction level and quiet-zone
            // margin in place.
            bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE,
                    width, height, null
            );

        } catch (IllegalArgumentException e) {

            // An IllegalArgumentException from the encoder becomes a null result. A
            // WriterException is not caught here and goes to the caller.
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // The array holds one colour per pixel, row by row. For a 100 by 100 matrix that is 10,000
        // ints, and pixel (x, y) sits at index y * 100 + x.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set bits are the dark modules of the code, and clear bits are background.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_4444 uses two bytes per pixel, which is enough to hold pure black and pure white.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, width, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
