/*
 * Feeds a RecyclerView with news cards, each showing one News title in the device's language and a
 * picture chosen for the screen density. Binding a card starts an ImageDownloaderTaskHttps with
 * the position, title, body and image path, and downloaded pictures sit in the static news_image
 * list by position. When that slot already holds a bitmap, binding shows it at once, hides the
 * progress bar and makes a tap open NewsFloatingActivity2 with the title, body and picture. The
 * static context and holder list are shared by every adapter instance.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.NewsFloatingActivity2;
import com.lannevia.myhalotel.bundles.tasks.ImageDownloaderTaskHttps;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private List<News> news;

    /**
     * Static, so each new adapter replaces it, and every click listener, old or new, starts the
     * detail activity from the most recently given context.
     */
    public  static  Context context;
    /**
     * Receives every holder that onCreateViewHolder makes, in creation order rather than adapter
     * position, and nothing here removes entries.
     */
    public static ArrayList<NewsViewHolder> holder = new ArrayList<>();
    /**
     * Each card's picture by adapter position, null until it is downloaded. NewsActivity gives it
     * one slot per news item.
     */
    public static ArrayList<Bitmap> news_image = new ArrayList<>();

    public NewsAdapter(List<News>news,Context context) {


        this.news = news;
        NewsAdapter.context = context;
        System.out.println("NewsAdapter.....");
    }
    /**
     * Looks up the card, title, picture and progress bar views once per inflated card, so binding
     * does not search the layout again.
     */
    public static  class NewsViewHolder extends RecyclerView.ViewHolder {

        public CardView cv;
        TextView newsTitle;
        public ImageView newsPhoto;
        public ProgressBar cv_progress;

        NewsViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            newsTitle = (TextView) itemView.findViewById(R.id.cv_info_text);
            newsPhoto = (ImageView) itemView.findViewById(R.id.cv_image);
            cv_progress = (ProgressBar) itemView.findViewById(R.id.cv_progress);

            System.out.println("NewsViewHolder......");
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only for its layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_card_view, parent, false);

        NewsViewHolder vh = new NewsViewHolder(v);

        holder.add(vh);
        System.out.println("Holder......");
        return vh;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder,final int position) {

        System.out.println("Binder.......");

        final String newsTitleText;
        final String newsBodyText;

        String title;
        String news_body;

        // Any locale whose string contains en, such as en_US, takes the en fields; every other
        // locale takes the sw fields.
        if(MainActivity.appContext.getResources().getConfiguration().locale.toString().contains("en")){

            title = news.get(position).getNews_title_en();
            news_body = news.get(position).getNews_body_en();



            String photoPath = "";

            // Shown before the download starts, and hidden below only when the picture is already
            // in news_image.
            holder.cv_progress.setVisibility(View.VISIBLE);

            System.out.println("Image Task .......");


            // Example: at density XHDPI, position 2 loads item 2's xhdpi path, while an unlisted
            // density string falls through to the hdpi path.
            switch (DisplayConfiguration.density){


                case "HDPI":
                    photoPath = news.get(position).getPath_hdpi_en();
                    break;

                case "MDPI":
                    photoPath = news.get(position).getPath_mdpi_en();
                    break;

                case "XHDPI":
                    photoPath = news.get(position).getPath_xhdpi_en();

                    break;

                case "XXHDPI":

                    photoPath = news.get(position).getPath_xxhdpi_en();
                    break;

                default:
                    photoPath = news.get(position).getPath_hdpi_en();
                    break;

            }

            // The task gets four Strings in this order: the position as text, the title, the body
            // and the image path.
            new ImageDownloaderTaskHttps().execute(String.valueOf(position),title,news_body,photoPath);

        }else{


            title = news.get(position).getNews_title_sw();
            news_body = news.get(position).getNews_body_sw();

            String photoPath;

            holder.cv_progress.setVisibility(View.VISIBLE);

            System.out.println("Image Task .......");


            switch (DisplayConfiguration.density){


                case "HDPI":
                    photoPath = news.get(position).getPath_hdpi_sw();
                    break;

                case "MDPI":
                    photoPath = news.get(position).getPath_mdpi_sw();

                    break;

                case "XHDPI":
                    photoPath = news.get(position).getPath_xhdpi_sw();

                    break;

                case "XXHDPI":

                    photoPath = news.get(position).getPath_xxhdpi_sw();
                    break;

                default:
                    photoPath = news.get(position).getPath_hdpi_sw();
                    break;

            }

            new ImageDownloaderTaskHttps().execute(String.valueOf(position),title,news_body,photoPath);
        }

        holder.newsTitle.setText(title);

        // Final copies captured by the click listener, which runs after this method has returned.
        newsTitleText = title;
        newsBodyText = news_body;
        // The image, the hidden progress bar and the click listener are set only once this
        // position's picture is downloaded. Until then the task sets them when it finishes.
        if(news_image.get(position)!=null){
            // news_image must hold at least getItemCount() slots, or the get in the check above
            // throws IndexOutOfBoundsException.
            holder.newsPhoto.setImageBitmap(news_image.get(position));
            holder.cv_progress.setVisibility(View.INVISIBLE);


            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity, which Android requires.
                    Intent intent =  new Intent( context,NewsFloatingActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title",newsTitleText);
                    intent.putExtra("news_text",newsBodyText);



                    // The bitmap is read again at click time through the captured position and
                    // encoded as JPEG at quality 100, so it can travel in the intent as a byte
                    // array extra.
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    news_image.get(position).compress(Bitmap.CompressFormat.JPEG, 100, bs);


                    intent.putExtra("news_object", bs.toByteArray());
                    context.startActivity(intent);

                }
            });

            System.out.println("Image Cache .......");

        }

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }
}
