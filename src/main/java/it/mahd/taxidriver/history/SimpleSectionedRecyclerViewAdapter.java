/*
 * Shows a base adapter's rows with header rows inserted between them, mapping flat positions
 * (headers included) to base positions. setSections sorts a copy of the sections and computes each
 * header's flat position. The type, create and bind methods then either handle a header or shift
 * the position and view type and delegate to the base adapter. Only a whole-data change in the
 * base adapter is passed on, as notifyDataSetChanged here.
 */
package it.mahd.taxidriver.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a base adapter and puts a header row before given base positions. Header rows have view
 * type 0; base rows keep their own type plus 1.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers take type 0, so base types are shifted up by one to stay distinct: base type 0
     * becomes 1, and onCreateViewHolder subtracts the 1 again.
     */
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater inflater;
    private final int sectionResourceId;
    private final int textResourceId;
    private final RecyclerView.Adapter baseAdapter;
    /**
     * Starts empty, so counts and lookups work before setSections is called.
     */
    private Section[] sections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId,
            int textResourceId, RecyclerView.Adapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
        // Passes the base adapter's notifyDataSetChanged on, so refilling the base list also
        // refreshes this wrapper.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class Section {
        int firstPosition;
        /**
         * The header's flat position, written by setSections.
         */
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /**
     * Header i (in firstPosition order) sits at flat position firstPosition + i.
     */
    public void setSections(Section[] sections) {
        // Sorts a copy so the caller's array order is left alone. The Section objects themselves
        // are shared, and their sectionedPosition is written in place.
        Section[] sorted = Arrays.copyOf(sections, sections.length);
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return Integer.compare(lhs.firstPosition, rhs.firstPosition);
            }
        });
        // Each earlier header pushes later ones down by one. With firstPositions 0 and 3, the
        // headers land at 0 and 4, base row 0 sits at 1 and base row 3 at 5. Two sections with the
        // same firstPosition give two headers in a row.
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].sectionedPosition = sorted[i].firstPosition + i;
        }
        this.sections = sorted;
        notifyDataSetChanged();
    }

    /**
     * Linear scan over the sections; null means the position holds a base row.
     */
    private Section sectionAt(int position) {
        for (Section section : sections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /**
     * The base position of a flat position that is not a header.
     */
    private int toBasePosition(int position) {
        // Counts the headers at or before the position and subtracts them. With headers at 0 and
        // 4, flat position 5 counts two and maps to base row 3. The early break relies on the
        // sections being sorted.
        int offset = 0;
        for (Section section : sections) {
            if (section.sectionedPosition > position) {
                break;
            }
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getItemCount() {
        // One extra row for each section.
        return baseAdapter.getItemCount() + sections.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionAt(position) != null) {
            return SECTION_TYPE;
        }
        return baseAdapter.getItemViewType(toBasePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = inflater.inflate(sectionResourceId, parent, false);
            return new SectionViewHolder(view, textResourceId);
        }
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((SectionViewHolder) holder).title.setText(section.title);
        } else {
            baseAdapter.onBindViewHolder(holder, toBasePosition(position));
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }
}
