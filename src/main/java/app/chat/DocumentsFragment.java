/*
 * Lists the document files that the device's shared media store knows about, newest first, in a
 * vertical list. onCreateView inflates the layout and clears the documents list. It then queries
 * MediaStore.Files for eight document MIME types and copies each row into a MediaFileEntry.
 * Finally it shows either the list or the empty-state text and gives a DocumentAdapter this same
 * list object. The query runs inside onCreateView, so the list is rebuilt each time the fragment's
 * view is created.
 */
package app.chat;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.chat2.DocumentAdapter;
import A2.ViewBinder;
import ir.belnerex.resal.R;

import java.util.ArrayList;

public class DocumentsFragment extends Fragment {
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Filled only in onCreateView. The adapter receives this list object itself, not a copy.
     */
    public final ArrayList documents = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_documents, viewGroup, false);
        this.recyclerView = view.findViewById(R.id.documentList);
        this.emptyView = view.findViewById(R.id.emptyText);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ArrayList documents = this.documents;
        // Clearing first keeps entries from an earlier view creation from being listed twice when
        // the view is recreated.
        documents.clear();
        // The selection string below has exactly eight placeholders, one per entry here, so this
        // array and that string must change together.
        String[] mimeTypes = {"application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain"};
        Cursor cursor = null;
        Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Files.getContentUri("external") : MediaStore.Files.getContentUri("external");
        // Each column named here is looked up with getColumnIndexOrThrow, so a column missing from
        // the result throws before any row is read.
        String[] projection = {"_id", "_data", "_display_name", "mime_type", "_size", "date_added"};
        try {
            // Rows come back sorted by date_added descending, so the newest document comes first.
            // A null cursor skips the loop and leaves the list empty.
            cursor = requireContext().getContentResolver().query(contentUri, projection, "mime_type IN (?,?,?,?,?,?,?,?)", mimeTypes, "date_added DESC");
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                int dataColumn = cursor.getColumnIndexOrThrow("_data");
                int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
                int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
                // Produces one MediaFileEntry per row. The id, size and date_added values are
                // stored as the raw column longs, with no unit conversion.
                while (cursor.moveToNext()) {
                    MediaFileEntry mediaFileEntry = new MediaFileEntry();
                    mediaFileEntry.id = cursor.getLong(idColumn);
                    cursor.getString(dataColumn);
                    mediaFileEntry.displayName = cursor.getString(nameColumn);
                    mediaFileEntry.mimeType = cursor.getString(mimeTypeColumn);
                    mediaFileEntry.size = cursor.getLong(sizeColumn);
                    mediaFileEntry.dateAdded = cursor.getLong(dateAddedColumn);
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mediaFileEntry.id);
                    documents.add(mediaFileEntry);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, is only logged. Rows added before the failure
            // stay in the list and are shown.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Exactly one of the two views is shown.
        if (documents.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        final ViewBinder viewBinder = new ViewBinder(11);
        DocumentAdapter documentAdapter = new DocumentAdapter(0);
        // The adapter shows exactly the entries loaded above because it holds the same list.
        documentAdapter.items = documents;
        documentAdapter.context = viewBinder;
        this.recyclerView.setAdapter(documentAdapter);
        return view;
    }
}
