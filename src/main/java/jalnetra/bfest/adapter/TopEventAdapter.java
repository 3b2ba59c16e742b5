/*
 * Binds JadwalModel entries to content_top_event rows that show only the day of the month from
 * tanggal, a month name taken from the separate bulan field, and the name, location and a Picasso
 * photo. The month name comes from getNamaBulan through DateFormatSymbols, so it follows the
 * device language and needs bulan to be a whole number from 1 to 12. A tap starts
 * DetailFestivalTab with the same twelve string keys that NearEventAdapter sends, and tanggal
 * stays raw.
 */
package jalnetra.bfest.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.DetailFestivalTab;
import jalnetra.bfest.R;
import jalnetra.bfest.model.JadwalModel;

import com.squareup.picasso.Picasso;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TopEventAdapter extends RecyclerView.Adapter<TopEventAdapter.ViewHolder> {

    private ArrayList<JadwalModel> rvData;
    private Context context;

    /**
     * The caller's list is kept as it is, so its size is the row count.
     */
    public TopEventAdapter(ArrayList<JadwalModel> listdata, Context context) {
        this.rvData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.content_top_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The values are read once at bind time into final locals, which the click listener sends.
        final String idEvent = rvData.get(position).getIdFestival();
        final String namaEvent = rvData.get(position).getNamaFestival();
        final String tanggal = rvData.get(position).getTanggal();
        final String foto = rvData.get(position).getFoto();
        final String lokasi = rvData.get(position).getLokasi();
        final String deskripsi = rvData.get(position).getDeskripsi();
        final String bulan = rvData.get(position).getBulan();
        final String jam = rvData.get(position).getJam();
        final String alamat = rvData.get(position).getAlamat();
        final String bayar = rvData.get(position).getBayar();
        final String youtube = rvData.get(position).getYoutube();
        final String prioritas = rvData.get(position).getPrioritas();
        final String url = rvData.get(position).getUrl();



        // The parse is lenient and uses the default locale, so an out-of-range date rolls over
        // rather than failing.
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            d = sdf.parse(tanggal);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // Only the two-digit day is kept. For example, "2020-05-03" gives "03".
        SimpleDateFormat postFormater = new SimpleDateFormat("dd");

        // If parsing failed, the whole raw tanggal string is shown in the day slot.
        String newStr = d == null ? tanggal : postFormater.format(d);

        holder.tvTanggal.setText(newStr);
        // bulan is parsed with no try, so a null or non-numeric value throws NumberFormatException
        // during the bind. For example, "5" becomes index 4 and shows "May" in an English locale.
        holder.tvNamaBulan.setText(getNamaBulan(Integer.parseInt(bulan)));
        holder.tvNamaEvent.setText(namaEvent);
        holder.tvLokasi.setText(lokasi);
        Picasso.get().load(foto).
                fit().
                centerCrop()
                .into(holder.img);

        // A new listener replaces the old one on every bind, so a recycled row opens its current
        // entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle i =new Bundle();
                i.putString("namaEvent",namaEvent);
                i.putString("idEvent",idEvent);
                i.putString("lokasi",lokasi);
                i.putString("tanggal",tanggal);
                i.putString("deskripsi",deskripsi);
                i.putString("foto",foto);
                i.putString("jam",jam);
                i.putString("alamat",alamat);
                i.putString("bayar",bayar);
                i.putString("youtube",youtube);
                i.putString("prioritas",prioritas);
                i.putString("url",url);


            // These keys have to match what DetailFestivalTab reads.
            Intent intent = new Intent(context, DetailFestivalTab.class);

            intent.putExtras(i);

            context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return rvData.size();
    }

    // Month number 1-12 to the locale's month name.
    private static String getNamaBulan(int noBulan) {
        // getMonths() returns thirteen entries, and the last one is empty. So 13 gives an empty
        // string, while 0 or below, or above 13, throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[noBulan - 1];
    }

    /**
     * It keeps the five views found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNamaEvent,tvNamaBulan,tvLokasi,tvTanggal;
        public ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);

            this.tvTanggal = itemView.findViewById(R.id.tvTanggal);
            this.tvNamaBulan = itemView.findViewById(R.id.tvNamaBulan);
            this.tvLokasi = itemView.findViewById(R.id.tvLokasi);
            this.tvNamaEvent = itemView.findViewById(R.id.namaEvent);
            this.img = itemView.findViewById(R.id.foto);

        }
    }
}
