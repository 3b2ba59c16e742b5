/*
 * Feeds a RecyclerView from a list of JadwalModel entries, showing the name, location, photo and a
 * date turned from yyyy-MM-dd into day, full month name and year. Every bind builds new date
 * formatters and a new click listener. The listener sends twelve string extras, and tanggal keeps
 * its raw stored form. If the date cannot be parsed, the row shows the raw text instead.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Binds JadwalModel entries to content_near_event rows with a long-form date. A tap opens
 * DetailFestivalTab, and unlike ListBulanAdapter it also passes url.
 */
public class NearEventAdapter extends RecyclerView.Adapter<NearEventAdapter.ViewHolder> {

    private ArrayList<JadwalModel> rvData;
    private Context context;

    /**
     * The caller's list is kept as it is, so its size is the row count.
     */
    public NearEventAdapter(ArrayList<JadwalModel> listdata, Context context) {
        this.rvData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.content_near_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Reading the values into final locals fixes them at bind time for use by the click
        // listener.
        final String idEvent = rvData.get(position).getIdFestival();
        final String namaEvent = rvData.get(position).getNamaFestival();
        final String tanggal = rvData.get(position).getTanggal();
        final String foto = rvData.get(position).getFoto();
        final String prioritas = rvData.get(position).getPrioritas();
        final String lokasi = rvData.get(position).getLokasi();
        final String deskripsi = rvData.get(position).getDeskripsi();
        final String jam = rvData.get(position).getJam();
        final String alamat = rvData.get(position).getAlamat();
        final String bayar = rvData.get(position).getBayar();
        final String youtube = rvData.get(position).getYoutube();
        final String url = rvData.get(position).getUrl();

        // Both formatters use the default locale and are lenient by default. For example,
        // "2020-13-01" rolls over to January 2021 instead of failing, and text after a valid date,
        // as in "2020-05-03 10:00", is ignored.
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            d = sdf.parse(tanggal);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // In an English locale, "2020-05-03" is shown as "03 May 2020". The month name follows the
        // device language.
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMMM yyyy");

        // If parsing failed, the stored text is shown unchanged, so a row never loses its date
        // label.
        String newStr = d == null ? tanggal : postFormater.format(d);

        holder.tvTanggal.setText(newStr);

        holder.tvLokasi.setText(lokasi);

        holder.tvNamaEvent.setText(namaEvent);

        Picasso.get().load(foto)
                .fit()
                .centerCrop()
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
                // The raw yyyy-MM-dd value is sent, not the formatted label.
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

    /**
     * It keeps the four views found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNamaEvent,tvLokasi, tvTanggal;
        public ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);

            this.tvTanggal = itemView.findViewById(R.id.tvTanggal);
            this.tvLokasi = itemView.findViewById(R.id.tvLokasi);
            this.tvNamaEvent = itemView.findViewById(R.id.namaEvent);
            this.img = itemView.findViewById(R.id.foto);

        }
    }
}
