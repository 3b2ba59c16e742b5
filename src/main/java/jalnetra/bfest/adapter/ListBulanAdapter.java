/*
 * Shows a list of JadwalModel entries as content_jadwal rows, each with the festival name, the
 * date exactly as stored and a photo that Picasso loads. A tap on a row copies eleven of the
 * entry's fields into a Bundle and starts DetailEvent with them. The adapter keeps the caller's
 * list, so binding and getItemCount read that list directly.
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

import jalnetra.bfest.DetailEvent;
import jalnetra.bfest.R;
import jalnetra.bfest.model.JadwalModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListBulanAdapter extends RecyclerView.Adapter<ListBulanAdapter.ViewHolder> {

    private ArrayList<JadwalModel> rvData;
    private Context context;

    /**
     * The context is used for every row click, both to build the Intent and to start DetailEvent.
     */
    public ListBulanAdapter(ArrayList<JadwalModel> listdata, Context context) {
        this.rvData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The last argument is false because RecyclerView attaches the row itself. Passing parent
        // still lets the row's layout parameters be resolved.
        View listItem = layoutInflater.inflate(R.layout.content_jadwal, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The values are read once at bind time and kept in final locals. The click listener then
        // sends this entry's data, not whatever the position holds later.
        final String idEvent = rvData.get(position).getIdFestival();
        final String namaEvent = rvData.get(position).getNamaFestival();
        final String tanggal = rvData.get(position).getTanggal();
        final String foto = rvData.get(position).getFoto();
        final String lokasi = rvData.get(position).getLokasi();
        final String deskripsi = rvData.get(position).getDeskripsi();
        final String jam = rvData.get(position).getJam();
        final String alamat = rvData.get(position).getAlamat();
        final String bayar = rvData.get(position).getBayar();
        final String youtube = rvData.get(position).getYoutube();
        final String prioritas = rvData.get(position).getPrioritas();

        holder.tvNamaEvent.setText(namaEvent);
        holder.tvTanggal.setText(tanggal);
        // fit() waits until the ImageView has been measured, and centerCrop() fills it by cropping
        // the photo's overflow.
        Picasso.get().load(foto).
                fit().
                centerCrop()
                .into(holder.img);

        // A new listener replaces the old one on every bind, so a recycled row opens the entry it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle i =new Bundle();
                // These Bundle keys have to match the keys DetailEvent reads, or the detail screen
                // gets no value for that field.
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

                Intent intent = new Intent(context, DetailEvent.class);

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
     * It looks up the three views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNamaEvent,tvTanggal;
        public ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);

            this.tvTanggal = itemView.findViewById(R.id.tanggal);
            this.tvNamaEvent = itemView.findViewById(R.id.namaEvent);
            this.img = itemView.findViewById(R.id.foto);

        }



    }


}
