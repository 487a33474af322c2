/*
 * Shows one quote a day over a bundled background picture and lets the user favorite, copy, save
 * or share it. onCreateView binds the views, installs every click and like listener, requests a
 * banner ad and draws the first random background. onResume then calls initData, which rebuilds
 * the quote list in the AppData singleton and either reuses the quote stored for today or picks a
 * new one. initData sets the quotes, quoteid and imagesIndex fields that the listeners read when
 * building favorite records, clipboard text and share intents. Saving and image sharing both draw
 * the background layout, with the watermark briefly visible, into a bitmap.
 */
package com.Evtelor.zulu.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.data.constant.AppData;
import com.Evtelor.zulu.models.FavoriteList;
import com.Evtelor.zulu.models.QuoteModel;
import com.Evtelor.zulu.utility.FavoriteDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

/**
 * Shows a quote of the day over a background drawn at random from bundled images. The user can
 * favorite, copy, save or share it. Favorites live in a database, and the day's choice lives
 * in shared preferences.
 */
public class ImageGalleryFragment extends Fragment {
    LikeButton favBtn;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult compares against
     * this same field, so the value only has to be shared, not special.
     */
    private int STORAGE_PERMISSION_CODE = 1;
    Context context;
    TextView quoteOfTheDay;
    /**
     * Id of the quote on screen, set by initData. Models are built with their loop index as id, so
     * this is also the quote's index in AppData quoteModels and the key used in the favorites
     * table.
     */
    int quoteid;
    AdView mAdView;
    FavoriteDatabase favoriteDatabase;
    /**
     * Text of the quote on screen, read by copy, text share and the favorite record. It stays null
     * until initData first runs from onResume.
     */
    String quotes;
    LinearLayout ll_copy_quote, ll_quote_save, ll_quote_share, layout_quote_header;
    ImageView iv_save_quote;
    TextView tv_save_quote;
    TextView tv_quotes_watermark;
    RelativeLayout relativeLayout;
    /**
     * Bundle keys for the factory arguments; onCreate must read with the same keys newInstance
     * writes.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ImageGalleryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImageGalleryFragment.
     */
    public static ImageGalleryFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields because the framework recreates fragments
        // through the empty constructor and restores only the arguments.
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments made with the plain constructor have no arguments, so both params stay null in
        // that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        categorytext = "test1";
        // Order matters: initUI binds every view the later calls dereference, and initImages needs
        // relativeLayout to set the first background. The quote itself is not set here but in
        // onResume.
        initUI(view);
        setlistener();
        loadBannerAds();
        other_Actions();
        initImages();

        return view;


    }



    private void initUI(View v) {
        // The database is opened each time the view is created. The DAO calls in the listeners
        // and in initData run synchronously on the UI thread.
        favoriteDatabase = new FavoriteDatabase(requireContext().getApplicationContext(), "myfavdb");
        mAdView = v.findViewById(R.id.adView);
        quoteOfTheDay = v.findViewById(R.id.txtQuote);
        ll_copy_quote = v.findViewById(R.id.ll_copy_quote);
        ll_quote_save = v.findViewById(R.id.ll_quote_save);
        ll_quote_share = v.findViewById(R.id.ll_quote_share);
        relativeLayout = v.findViewById(R.id.llBackground);
        iv_save_quote = v.findViewById(R.id.iv_save_quote);
        tv_save_quote = v.findViewById(R.id.tv_save_quote);
        tv_quotes_watermark = v.findViewById(R.id.tv_quotes_watermark);
        favBtn = v.findViewById(R.id.favBtn);

        layout_quote_header = v.findViewById(R.id.layout_quote_header);
        layout_quote_header.setVisibility(View.VISIBLE);


    }

    /**
     * Background drawables and the index of the one showing; imagesIndex stays -1 until initImages
     * first calls setRandomImage.
     */
    private int[] images;
    private String[] imagestr;
    /**
     * Fills the 31 background drawables, so setRandomImage draws an index from 0 to 30, and shows
     * one at once.
     */
    private void initImages(){
        images = new int[]{
                R.drawable.imgg1,R.drawable.imgg2,
                R.drawable.imgg3,R.drawable.imgg4,
                R.drawable.imgg5,R.drawable.imgg6,
                R.drawable.imgg7,R.drawable.imgg8,
                R.drawable.imgg9,R.drawable.imgg10,
                R.drawable.imgg11,R.drawable.imgg12,
                R.drawable.imgg13,R.drawable.imgg14,
                R.drawable.imgg15,R.drawable.imgg16,
                R.drawable.imgg17,R.drawable.imgg18,
                R.drawable.imgg19,R.drawable.imgg20,
                R.drawable.imgg21,R.drawable.imgg22,
                R.drawable.imgg23,R.drawable.imgg24,
                R.drawable.imgg25,R.drawable.imgg26,
                R.drawable.imgg27,R.drawable.imgg28,
                R.drawable.imgg29,R.drawable.imgg30,
                R.drawable.imgg31

        };
        setRandomImage();

    };
    private int imagesIndex=-1;

    /**
     * Stores the chosen position in imagesIndex so a later favorite records which background was
     * showing. Draws are independent, so a tap can bring back the same picture.
     */
    private void setRandomImage(){
        Random random = new Random();
        // A new Random is made on each call; any image of the array can be drawn.
        imagesIndex = random.nextInt(images.length);

        // Sets the drawable resource directly on the layout; the saved and shared bitmaps pick it
        // up because they draw this same layout.
        relativeLayout.setBackgroundResource(images[imagesIndex]);

    }


    private void setlistener(){
        // Both callbacks run the same toggle, so what the button does is decided by the database
        // row, not by which callback fired.
        favBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // Record key is quoteid; the name is the quote text and imageid the current
                // background index, so a favorite remembers the pairing seen at that moment.
                FavoriteList favoriteList = new FavoriteList();
                int id = quoteid;
                String name = quotes;
                favoriteList.setId(id);
                favoriteList.setName(name);
                favoriteList.setImageid(imagesIndex);


                // isFavorite returning 1 means a row exists. Example: quote 12 already saved gives
                // 1, so the row is deleted and the button forced off; otherwise it is inserted and
                // forced on.
                if (favoriteDatabase.favoriteDao().isFavorite(id) == 1){
                    favBtn.setLiked(false);
                    favoriteDatabase.favoriteDao().delete(favoriteList);
                } else {
                    favBtn.setLiked(true);
                    favoriteDatabase.favoriteDao().addData(favoriteList);
                }

                Log.e("imageindex", String.valueOf(imagesIndex));
            }

            // Mirrors liked: it re-checks the table and flips the state, so a like button out of
            // step with the database is corrected on the next tap.
            @Override
            public void unLiked(LikeButton likeButton) {

                FavoriteList favoriteList = new FavoriteList();
                int id = quoteid;

                String name = quotes;
                favoriteList.setId(id);
                favoriteList.setName(name);
                favoriteList.setImageid(imagesIndex);


                if (favoriteDatabase.favoriteDao().isFavorite(id) == 1){
                    favBtn.setLiked(false);
                    favoriteDatabase.favoriteDao().delete(favoriteList);
                } else {
                    favBtn.setLiked(true);
                    favoriteDatabase.favoriteDao().addData(favoriteList);

                }

            }
        });

        // Tapping the picture area swaps the background; the quote, and any existing favorite row,
        // are left unchanged.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRandomImage();
            }
        });


    };

    // banner ads
    private void loadBannerAds() {
        // A default request with no extra parameters; the ad unit comes from the AdView's layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private  void other_Actions(){
        // Save renders the current screen area to a JPEG; the output location depends on the
        // platform version.
        ll_quote_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs the permission to be granted already. If it is not, only the prompt
                // is shown and the user must tap save again afterwards, since the permission
                // result handler only shows a toast.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                    // Watermark is made visible before drawing so it appears in the saved image,
                    // then hidden again once the image is written or the write fails.
                    tv_quotes_watermark.setVisibility(View.VISIBLE);

                    // Bitmap matches the layout's laid-out size; Bitmap.createBitmap throws
                    // IllegalArgumentException if the width or height is 0, so this relies on the
                    // layout having been measured.
                    Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    relativeLayout.draw(canvas);

                    // On Android 10 and later the image goes through MediaStore into the shared
                    // Pictures collection with no file path; older versions write a file directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                        // Display name is the current time in milliseconds, so each save makes a
                        // new entry, for example 1700000000000.jpg.
                        Uri imageuri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Toast.makeText(getActivity(), "imagen guardada", Toast.LENGTH_SHORT).show();
                        tv_save_quote.setText("Saved");
                        iv_save_quote.setImageResource(R.drawable.ic_menu_check);


                        OutputStream fos = null;
                        try {
                            // requireNonNull turns a failed insert into a NullPointerException,
                            // which neither catch below handles.
                            fos = resolver.openOutputStream(Objects.requireNonNull(imageuri));
                            // Quality 100 gives the least lossy JPEG the encoder offers; compress
                            // writes the whole image into the stream before it is flushed and
                            // closed.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        tv_quotes_watermark.setVisibility(View.INVISIBLE);

                    } else {
                        // Writes under the root of external storage into a folder created on
                        // demand, with a millisecond timestamp as the file name.
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        File directory = new File(externalStorageDirectory.getAbsolutePath() + "/Latest Quotes");
                        // mkdir's result is ignored: an existing folder is fine, and a failed
                        // create shows up as FileNotFoundException when the stream opens.
                        directory.mkdir();
                        String filename = String.format("%d.jpg", System.currentTimeMillis());
                        File outFile = new File(directory, filename);
                        Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                        tv_save_quote.setText("Saved");
                        iv_save_quote.setImageResource(R.drawable.ic_menu_check);
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(outFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();

                            // The scan broadcast makes the new file show up in gallery apps; it is
                            // sent only after the file is fully written and closed.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(outFile));
                            getActivity().sendBroadcast(intent);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        tv_quotes_watermark.setVisibility(View.INVISIBLE);

                    }

                } else {
                    requestStoragePermission();
                }


            }
        });

        // Copies the current quote text as plain text to the system clipboard.
        ll_copy_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is metadata for the clip; the pasted content is the quote text alone.
                ClipData clipData   = ClipData.newPlainText("label", quotes);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "Frase copiada", Toast.LENGTH_SHORT).show();
            }
        });
        // Share opens a menu offering the quote either as an image or as text.
        ll_quote_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup();

            }
            private void popup() {
                // Menu is anchored to the share button and its entries come from R.menu.menu_item;
                // the handler below must match those item ids.
                PopupMenu popupMenu = new PopupMenu(getActivity(), ll_quote_share);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Image share draws the same watermarked bitmap as save, but writes it
                            // as PNG to app storage and passes a content Uri instead of inserting
                            // into the gallery.
                            case R.id.sub_image: {
                                tv_quotes_watermark.setVisibility(View.VISIBLE);
                                Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                relativeLayout.draw(canvas);
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // Wildcard type plus EXTRA_TEXT lets targets take the image, the
                                // text or both.
                                shareIntent.setType("*/*");
                                // getLocalBitmapUri returns null when writing fails, in which case
                                // the intent carries no stream.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://quotes.example/share");
                                startActivity(Intent.createChooser(shareIntent, "Frase del día"));
                                // Hiding the watermark right away is fine because the bitmap was
                                // already drawn; startActivity only launches the chooser and does
                                // not wait for it.
                                tv_quotes_watermark.setVisibility(View.INVISIBLE);
                                Toast.makeText(getActivity(), "Como imagen", Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // Text share sends the quote followed by a link line, with the same
                            // heading used as chooser title and subject.
                            case R.id.sub_text:

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, quotes + "\n https://quotes.example/share");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Frase del día");
                                startActivity(Intent.createChooser(intent, "Frase del día"));
                                Toast.makeText(getActivity(), "Como texto", Toast.LENGTH_SHORT).show();
                                return true;
                            // Returning false for unknown items leaves them to other handlers;
                            // true marks the click as consumed.
                            default:
                                return false;
                        }
                    }
                });
                // Items must be inflated before show, or the popup opens empty.
                popupMenu.inflate(R.menu.menu_item);
                popupMenu.show();
            }
        });
    }


    /**
     * Writes the bitmap as a PNG in the app's external Pictures folder and returns a content Uri
     * other apps can read, or null if the write fails.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Timestamp keeps names distinct between shares; each share adds a new file and none
            // are removed here.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Premium Quotes" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The authority must match a provider declared in the manifest whose paths cover this
            // folder, or getUriForFile throws IllegalArgumentException, which these catches do not
            // handle.
            bmpUri = FileProvider.getUriForFile(getActivity(), "com.learn.bibliavalera.provider", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Asks for READ_EXTERNAL_STORAGE, first showing an explanation dialog when the system reports
     * the user has declined before.
     */
    private void requestStoragePermission() {
        // shouldShowRequestPermissionRationale is true only after an earlier denial without "don't
        // ask again"; on first request it is false, so the system prompt appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fragment's own requestPermissions is used so the result is
                            // delivered to this fragment's onRequestPermissionsResult, not only to
                            // the activity.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission ok", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Permission not allow", Toast.LENGTH_SHORT).show();
            }
        }

    }

    String categorytext;

    /**
     * Rebuilds the quote models, then either picks a new random quote and records the day or
     * restores the stored one, and syncs the like button to the favorites table.
     */
    private void initData() {

        // Both shared lists are reset so repeated resumes do not pile up copies. quoteModels is
        // cleared in place, so anything holding a reference to that list sees the refill.
        AppData.getInstance().splashModels = new ArrayList<>();
        AppData.getInstance().quoteModels.clear();
        // Quote ids equal positions in this array, so reordering or inserting entries changes
        // which text a stored favorite id or the saved "ramdon" value points to.
        String[] contents = {
                "Espero en ti, Señor. Gracias porque Tú eres mi fuerza y mi salvación incluso en tiempos difíciles.",
                "Padre, recibo tu amor esta mañana. Recuérdame hoy que tú eres la fuente de mi alegría.",
                " Deja en manos de Dios todo lo que haces, y tus proyectos se harán realidad. ",
                " Oren en todo momento. ",
                " Mis padres podrán abandonarme, pero tú me adoptarás como hijo. ",
                "Pon en manos del Señor todas tus obras, y tus proyectos se cumplirán. ",
                "Cuando siento miedo, pongo en ti mi confianza.",
                "Vivimos por fe, no por vista.",
                "El que no ama no conoce a Dios, porque Dios es amor.",
                "Hagan todo con amor.",
                "Por encima de todo, vístanse de amor, que es el vínculo perfecto.",
                "Siempre humildes y amables, pacientes, tolerantes unos con otros en amor.",
                "El amor es paciente, es bondadoso. El amor no es envidioso ni jactancioso ni orgulloso. No se comporta con rudeza, no es egoísta, no se enoja fácilmente, no guarda rencor.",
                "Sobre todo, ámense los unos a los otros profundamente, porque el amor cubre multitud de pecados. ",
                "El amor debe ser sincero. Aborrezcan el mal; aférrense al bien.",
                "Y éste es mi mandamiento: que se amen los unos a los otros, como yo los he amado.",
                "Ámense los unos a los otros con amor fraternal, respetándose y honrándose mutuamente.",
                "Nadie tiene amor más grande que el dar la vida por sus amigos.",
                "No tengan deudas pendientes con nadie, a no ser la de amarse unos a otros. De hecho, quien ama al prójimo ha cumplido la ley.",
                "Pero yo les digo: Amen a sus enemigos y oren por quienes los persiguen.",
                "En esto consiste el amor: no en que nosotros hayamos amado a Dios, sino en que él nos amó y envió a su Hijo para que fuera ofrecido como sacrificio por el perdón de nuestros pecados.",
                "Sigan amándose unos a otros fraternalmente. No se olviden de practicar la hospitalidad, pues gracias a ella algunos, sin saberlo, hospedaron ángeles.",
                "Queridos hermanos, ya que Dios nos ha amado así, también nosotros debemos amarnos los unos a los otros.",
                "Más fe y menos miedo.",
                "Todo lo puedo en Cristo que me fortalece.",
                "Dios tiene un plan que lleva tu nombre.",
                "Yo soy el camino, la verdad y la vida.",
                "Solo debes dar un paso de fe y Dios se encargará de lo demás.",
                "En tu peor momento te amé.",
                "Todo lo que Dios hace es bueno. Todo lo que Dios permite es necesario.",
                "En medio de la tormenta, confía en Dios.",
                "Diga el débil: soy fuerte.",
                "Dios no te dejará caer.",
                "No amemos de palabra y con la boca, sino con obras y de verdad.",
                "Coloca a Dios al principio y serás feliz hasta el final.",
                "No hay temor en el verdadero amor.",
                "No te olvides de Dios, él jamás se olvida de ti.",
                "No hay temor en el amor, sino que el amor perfecto echa fuera el temor.",
                "Podrán desfallecer mi cuerpo y mi espíritu, pero Dios fortalece mi corazón, él es mi herencia eterna.",
                "El sabio de corazón habla con prudencia, pero a sus labios añade sabiduría.",
                "La fe no hace que las cosas sean fáciles, pero hace que sean posibles.",
                "¿Cómo que si puedo? Para el que cree, todo es posible.",
                "Así también la fe por sí sola, si no tiene obras, está muerta.",
                "Que nadie te menosprecie por ser joven. Al contrario, que los creyentes vean en ti un ejemplo a seguir en la manera de hablar, en la conducta y en amor, fe y pureza.",
                "No niegues la ayuda a quien la necesite, siempre que esté en tus manos darla.",
                "Inicia al niño en el camino que debe seguir, y ni siquiera de viejo se apartará de él.",
                "Dios dice: no vivas como vive todo el mundo.",
                "El que anda con integridad anda seguro, más el que pervierte sus caminos será descubierto.",
                "Jesús nunca prometió una vida sin problemas, pero sí nos aseguró su presencia, ayuda y victoria.",
                "Los que siembran con lágrimas cosecharán con gritos de alegría.",
                "Porque tú eres mi roca y mi fortaleza. Por amor de tu nombre me guiarás y me encaminarás.",
                "Cuando la vida te golpea y te pone de rodillas estás en la posición correcta para orar.",
                "En medio de cualquier batalla, la mejor arma es la oración.",
                "Así que tengan cuidado de su manera de vivir. No vivan como necios sino como sabios, aprovechando al máximo cada momento oportuno, porque los días son malos.",
                "El que va tras la justicia y el amor halla vida, prosperidad y honra.",
                "No reces cuando llueva si no rezas cuando el sol brilla.",
                "¿De qué sirve ganar el mundo entero si se pierde la vida? ",
                "Señor, hazme conocer tus caminos; muéstrame tus sendas.",
                "Nunca preguntes por qué todo tiempo pasado fue mejor. No es de sabios hacer tales preguntas.",
                "Porque el que quiera salvar su vida, la perderá; pero el que pierda su vida por mi causa, la encontrará.",
                "No se angustien por el mañana, el cual tendrá sus propios afanes. Cada día tiene ya sus problemas.",
                "Si el Espíritu nos da vida, andemos guiados por el Espíritu.",
                "Jesús les dijo: Yo soy el pan de vida; el que a mí viene, nunca tendrá hambre; y el que en mí cree, no tendrá sed jamás.",
                "Sobre toda cosa guardada, guarda tu corazón; Porque de él mana la vida.",
                "El que sigue la justicia y la misericordia hallará la vida, la justicia y la honra.",
                "Porque el que me halle, hallará la vida y alcanzará el favor de Jehová.",
                "Señor, hazme saber mi fin y cuál es la medida de mis días, para que yo sepa cuán efímero soy.",
                "Pues al lado de Dios, nada será imposible.",
                "El hombre es semejante a un soplo; sus días son como una sombra que pasa.",
                "Yo caminaré por la fe aunque no pueda ver.",
                "Cuando te sientas débil, deja que el Señor sea tu fuerza.",
                "Los que esperan en el Señor, renovarán sus fuerzas; se remontarán con alas como las águilas, correrán y no se cansarán, caminarán y no se fatigarán.",
                "Porque por gracia sois salvos por medio de la fe; y esto no de vosotros, pues es don de Dios.",
                "Amamos porque primero nos amó él.",
                "Estoy contigo y velaré por ti donde quiera que vayas.",
                "Echad toda vuestra ansiedad sobre él, porque él tiene cuidado de vosotros.",
                "Y así, cuando me levanto, sé que sigues a mi lado.",
                "Deja que todo lo que hagas esté lleno de amor.",
                "Y sobre todo, tened entre vosotros ferviente caridad; porque la caridad cubrirá multitud de pecados.",
                "Dios es el que me ciñe de poder y quien hace perfecto mi camino.",
                "Los justos brillarán como el sol en el reino de su padre. ",
                "No temas, porque yo estoy contigo; no desmayes, porque yo soy tu Dios que te esfuerzo; siempre te ayudaré, siempre te sustentaré con la diestra de mi.",
                "Por eso les digo: crean que ya han recibido todo lo que estén pidiendo en oración, y lo obtendrán.",
                "Vivimos por fe, no por vista. ",
                "Por la mañana hazme saber de tu gran amor, porque en ti he puesto mi confianza. Señálame el camino que debo seguir, porque a ti elevo mi alma.",
                "Hay más felicidad en dar que en recibir.",
                "La gloria de los jóvenes es su fuerza, la hermosura de los ancianos es la cabeza de color gris.",
                "Hoy estarás conmigo en el paraíso.",
                "Las malas comunicaciones corrompen las buenas costumbres.",
                "Los impíos huyen cuando ningún hombre los persigue; pero los justos son valientes como un león.",
                "No solo de pan vive el hombre, sino de toda palabra que salga de los labios de Dios.",
                "Padre, perdónalos, porque no saben lo que hacen.",
                "Porque Dios ama tanto al mundo, que dio a su único hijo para que todo el que cree en él no muera, sino que tenga vida eterna.",
                "Porque donde dos o tres están reunidos en mi nombre, allí estoy yo en medio de ellos.",
                "Porque el que se enaltece, se humillará. Y el que se humilla será exaltado.",
                "Sobre toda cosa guardada, guarda tu corazón; porque de él mana la vida.",
                "Yo soy el camino, y la verdad, y la vida.",
                "Así también la fe, si no tiene obras, es muerta en sí misma.",
                "Bienaventurados los pobres en espíritu, porque de ellos es el reino de los cielos.",
                "Bienaventurados los que lloran, porque ellos recibirán consolación.",
                "Conoceréis la verdad, y la verdad os hará libres.",
                "El hombre propone y Dios dispone.",
                "El impío es expulsado en su maldad, pero el justo tiene esperanza en su muerte.",
                "El que confía en sus riquezas caerá, más los justos florecerán como una rama.",
                "El que esté libre de pecado que tire la primera piedra.",
                "El que no ama no ha conocido a Dios porque Dios es amor.",
                "El Señor es mi pastor.",
                "En la casa de mi Padre muchas moradas hay.",
                "En todo tiempo ama el amigo, y el hermano nace para tiempo de angustia.",
                "Escucha a tu padre que te engendró y no desprecies a tu madre cuando sea vieja.",
                "No nos ha dado Dios espíritu de cobardía, sino de poder", "El Señor es mi roca",
                "El principio de la sabiduría es el temor del SEÑOR. "

        };

        // Builds models for indices 0 to 112, the same string passed twice. The random pick below
        // draws from contents.length, so that length must not exceed the count of models built
        // here.
        for (int i = 0; i < 113; i++) {
            QuoteModel splashModel = new QuoteModel(i, contents[i], contents[i]);
            AppData.getInstance().quoteModels.add(splashModel);
        }
        //obtenemos el dia de hoy
        Calendar calendar = Calendar.getInstance();
        // Day of year runs from 1 to 365 or 366 and restarts each January, so the stored value
        // compares days, not full dates.
        int diaDeHoy = calendar.get(Calendar.DAY_OF_YEAR);

        //Creamos nuestro sharedpreferences: "actual" guarda el dia siguiente al dia en que se eligio la frase y "ramdon" el id de esa frase,
        //para que la frase no cambie todo el tiempo mientras sea el mismo dia.
        SharedPreferences preferences = getActivity().getSharedPreferences("actual", Context.MODE_PRIVATE);
        // "actual" holds the chosen day plus one. When nothing is stored, the default is today, so
        // on first run guardarDia minus 1 never equals today and a fresh quote is picked.
        int guardarDia = preferences.getInt("actual", diaDeHoy);
        Log.e("diferencia", "yesss work " + diaDeHoy);
        Log.e("diferencia", "yesss  " + guardarDia);
        //si el dia actual no es el dia en que se eligio la frase guardada, genera una nueva variable ramdon y guarda el dia.
        //si es el mismo dia se recupera la variable ramdon para buscar en el array de objetos su respectivo item

        if (diaDeHoy != guardarDia - 1) {
            Log.e("diferencia", " en el if ");
            Random random = new Random();
            // A new draw may repeat yesterday's quote; nothing here excludes it.
            int ramdonGenerado = random.nextInt(contents.length);
            QuoteModel quoteModel = AppData.getInstance().quoteModels.get(ramdonGenerado);
            quoteOfTheDay.setText(quoteModel.getSub_content());
            quotes = quoteModel.getSub_content();
            quoteid = quoteModel.getId();
            Log.e("reloadid", String.valueOf(ramdonGenerado));
            Log.e("reloadid", String.valueOf(quoteid));
            // Both values are written to the same preferences file. apply saves in the background,
            // so a following resume in the same process already reads the new values.
            preferences.edit().putInt("ramdon", quoteid).apply();
            preferences.edit().putInt("actual", diaDeHoy + 1).apply();

            // The like state is set from the database on each resume, so favorites changed
            // elsewhere are reflected when this screen returns.
            if (favoriteDatabase.favoriteDao().isFavorite(quoteid) == 1){
                favBtn.setLiked(true);
            } else {
                favBtn.setLiked(false);

            }


        } else {
            // Reads back the id stored with today's pick; ids equal list positions, so it is used
            // as an index. The default 0 shows the first quote if the key is missing.
            int obenterRamdon = preferences.getInt("ramdon", 0);
            Log.e("diferencia", " en el else " + obenterRamdon);
            QuoteModel quoteModel = AppData.getInstance().quoteModels.get(obenterRamdon);

            quoteOfTheDay.setText(quoteModel.getSub_content());
            quotes = quoteModel.getSub_content();
            quoteid = quoteModel.getId();
            if (favoriteDatabase.favoriteDao().isFavorite(quoteid) == 1){
                favBtn.setLiked(true);
            } else {
                favBtn.setLiked(false);

            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume rather than once, so a screen left open across midnight picks up the
        // new day's quote when it comes back to the foreground.
        initData();
    }
}
