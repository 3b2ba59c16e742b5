/*
 * Shows KomenModel reviews as content_ulasan rows with the user name, the review text, a star
 * rating and a relative time label. The time label is built by joining the stored date and time
 * strings, parsing them and passing the result to TimeAgo. Rows have no click handling. If the
 * time cannot be parsed, the label is cleared rather than left stale.
 */
package jalnetra.bfest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalnetra.bfest.R;
import jalnetra.bfest.model.KomenModel;

import com.github.marlonlom.utilities.timeago.TimeAgo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UlasanAdapter extends RecyclerView.Adapter<UlasanAdapter.ViewHolder> {

    private ArrayList<KomenModel> rvData;
    private Context context;

    /**
     * The caller's list is kept as it is, and its size is the row count.
     */
    public UlasanAdapter(ArrayList<KomenModel> listdata, Context context) {
        this.rvData = listdata;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.content_ulasan, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String namaUser = rvData.get(position).getNamaUser();
        final String ulasan = rvData.get(position).getUlasan();
        final String tanggal = rvData.get(position).getTanggal();
        final String jam = rvData.get(position).getJam();
        // rating is a boxed Float. setRating below takes a primitive float, so a null rating
        // unboxes and throws NullPointerException.
        final Float rating = rvData.get(position).getRating();

        // tanggal and jam are joined with a space, e.g. "3-05-2020 14:15:30". HH is the 0-23 hour
        // that reviews are stored with.
        SimpleDateFormat sdf = new SimpleDateFormat("M-dd-yyyy HH:mm:ss");
        // If tanggal or jam is null, it is joined in as the text "null". The parse then fails and
        // is handled by the catch below.
        String tanggalJam = tanggal + " " + jam;
        try {
            // The format uses the default time zone, and a lenient parse rolls out-of-range fields
            // over instead of rejecting them.
            Date mDate = sdf.parse(tanggalJam);
            long timeInMilliseconds = mDate.getTime();
            // Every successful bind prints the parsed time to standard output.
            System.out.println("Given Time in milliseconds : " + timeInMilliseconds);

            // The label is measured against the current time when the row binds, so it stays the
            // same until the row is bound again.
            String timeAgo = TimeAgo.using(timeInMilliseconds);
            holder.tvTanggal.setText(timeAgo);
        } catch (ParseException e) {
            e.printStackTrace();
            // A recycled row must not keep the previous review's time.
            holder.tvTanggal.setText("");
        }

        holder.tvNamaUser.setText(namaUser);
        holder.tvUlasan.setText(ulasan);
        holder.ratingBar.setRating(rating);


    }


    @Override
    public int getItemCount() {
        return rvData.size();
    }

    /**
     * tvTanggal is read from R.id.tvWaktu, which is the view that shows the relative time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNamaUser,tvUlasan,tvTanggal;
        public RatingBar ratingBar;
        public ViewHolder(View itemView) {
            super(itemView);

            this.ratingBar = itemView.findViewById(R.id.rating_publish);
            this.tvNamaUser = itemView.findViewById(R.id.namaUser);
            this.tvUlasan = itemView.findViewById(R.id.tvUlasan);
            this.tvTanggal = itemView.findViewById(R.id.tvWaktu);

        }
    }
}
