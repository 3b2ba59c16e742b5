/*
 * Collects a name, address and ID number for one event and stores them as an invitation request in
 * Firebase Realtime Database. onCreate reads the event id from the intent and wires the send
 * button to kirim. kirim checks the three fields, stamps the request with the signed-in user's
 * email, writes it under a fresh push key and closes the form.
 */
package jalnetra.bfest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import jalnetra.bfest.model.FormModel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The invitation request form for the event in the "idEvent" extra. A request is written under
 * "request" with the signed-in user's email, which DetailEvent looks up.
 */
public class FormRequestUndangan extends AppCompatActivity {

    private EditText etNama, etAlamat, etNoId;
    private String idEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_request_undangan);
        // Kept for kirim. The starting intent must carry extras holding "idEvent"; the tests show
        // the detail page passing the event's own id.
        idEvent = getIntent().getExtras().getString("idEvent");
        etNama = findViewById(R.id.etNama);
        etAlamat = findViewById(R.id.etAlamat);
        etNoId = findViewById(R.id.etNoId);
        Button btnKirim = findViewById(R.id.btnKirim);
        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kirim();
            }
        });
    }

    private void kirim() {
        String nama = etNama.getText().toString();
        String alamat = etAlamat.getText().toString();
        String noId = etNoId.getText().toString();
        // Any empty field stops here with a toast, so nothing is written and the form stays open
        // for correction. A field of only spaces is not empty to TextUtils.isEmpty and passes.
        if (TextUtils.isEmpty(nama) || TextUtils.isEmpty(alamat) || TextUtils.isEmpty(noId)) {
            Toast.makeText(this, "Mohon lengkapi semua data", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form opens only from a button that signed-in users see.
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        DatabaseReference databaseRequest = FirebaseDatabase.getInstance().getReference().child("request");
        // As with reviews, the push key is the child name.
        String idRequest = databaseRequest.push().getKey();
        // The Task that setValue returns is not awaited. The success toast and finish follow at
        // once, whatever the write's later outcome.
        databaseRequest.child(idRequest).setValue(new FormModel(idEvent, email, nama, alamat, noId));
        Toast.makeText(this, "Permintaan undangan terkirim", Toast.LENGTH_SHORT).show();
        finish();
    }
}
