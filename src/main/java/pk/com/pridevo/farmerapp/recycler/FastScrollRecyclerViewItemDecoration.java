/*
 * Draws a fast-scroll index over a FastScrollRecyclerView after its items are drawn, reading
 * sizes, offsets, the section list, the current section and showLetter straight from that view's
 * fields on every frame. When a non-empty current section is set and showLetter is true, it first
 * dims the whole list and paints that section large in the centre. It then draws every section
 * label in a column, highlighting the one that matches the current section.
 */
package pk.com.pridevo.farmerapp.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import pk.com.pridevo.farmerapp.R;

public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public FastScrollRecyclerViewItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The cast restricts this decoration to FastScrollRecyclerView; added to any other
        // RecyclerView it throws ClassCastException on the first draw.
        FastScrollRecyclerView recyclerView = (FastScrollRecyclerView) parent;

        float scaledWidth = recyclerView.scaledWidth;
        float sx = recyclerView.sx;
        float scaledHeight = recyclerView.scaledHeight;
        float sy = recyclerView.sy;
        String sections[] = recyclerView.sections;
        String sectionText = recyclerView.section;
        boolean showLetter = recyclerView.showLetter;
        if (sectionText != null & showLetter == true && !sectionText.equals("")) {
            Paint paintb = new Paint();
            paintb.setColor(Color.BLACK);
            paintb.setAlpha(100);
            canvas.drawRect(0, 00, parent.getWidth(), parent.getHeight(), paintb);
            float px = mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(px);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down to centre the glyphs: with ascent -30 and descent 8, mid is -22 and
            // yPos is height/2 + 11.
            float mid = paint.descent() + paint.ascent();
            int xPos = (canvas.getWidth() - (int) px) / 2;
            int yPos = (int) ((canvas.getHeight() / 2) - mid / 2f);
            canvas.drawText(sectionText.toUpperCase(), xPos, yPos, paint);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        // Label i sits at baseline paddingTop + sy + (i + 1) * scaledHeight; with padding 0, sy 10
        // and scaledHeight 40, the first label lands at 50 and the second at 90.
        for (int i = 0; i < sections.length; i++) {

            // The current section is matched case-insensitively. Both branches reset colour,
            // alpha, boldness and size because the one paint is shared across iterations.
            if (sectionText != null & showLetter == true && !sectionText.equals("")&&sectionText != null && sections[i].toUpperCase().equals(sectionText.toUpperCase())) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                paint.setFakeBoldText(true);
                paint.setTextSize(scaledWidth / 2f);
                canvas.drawText(sections[i].toUpperCase(), paint.getTextSize() / 2f + sx, parent.getPaddingTop() + sy + (i + 1) * scaledHeight, paint);

                paint.setTextSize(scaledWidth);

                canvas.drawText("•", sx - paint.getTextSize() / 3f, parent.getPaddingTop() + sy + (i + 1) * scaledHeight + scaledHeight / 3f, paint);
            }
            else {
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(200);
                paint.setFakeBoldText(false);
                paint.setTextSize(scaledWidth / 2f);

                canvas.drawText(sections[i].toUpperCase(), paint.getTextSize() / 2f + sx, parent.getPaddingTop() + sy + (i + 1) * scaledHeight, paint);

            }

        }
    }

}
