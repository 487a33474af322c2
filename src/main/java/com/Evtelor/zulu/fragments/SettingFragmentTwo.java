/*
 * Runs a settings screen where the user picks one of six profile markers, sets a display name, and
 * chooses a profile picture from the gallery, the camera or a built-in grid of 18 icons. The
 * marker choice lives in the "perfil" preferences file as an int from 1 to 6, while the name and a
 * Base64 JPEG of the picture live in the "profile" file. onCreateView binds the views and restores
 * the marker, and onResume reloads the name and picture. The upload path runs requestPermission,
 * then selectPhoto, then either onActivityResult or the icon dialog, and each route ends in
 * saveBitmap. The preference fields must be set in onCreateView before onResume or any click
 * handler uses them.
 */
package com.Evtelor.zulu.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.adapters.LocalImageAdapter;
import com.Evtelor.zulu.listeners.ListItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingFragmentTwo#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragmentTwo extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The six tappable profile options; perfilN pairs with perfilN_check and with the stored value
     * N.
     */
    ImageView perfil1;
    ImageView perfil2;
    ImageView perfil3;
    ImageView perfil4;
    ImageView perfil5;
    ImageView perfil6;

    /**
     * Check marks drawn over the options; every click that reveals one of them hides the other
     * five.
     */
    ImageView perfil1_check;
    ImageView perfil2_check;
    ImageView perfil3_check;
    ImageView perfil4_check;
    ImageView perfil5_check;
    ImageView perfil6_check;
    private String mParam1;
    private String mParam2;
    Button uploadBtn, editNameBtn;
    TextView userNameLbl;
    RoundedImageView profileImageView;
    /**
     * Handle on the "profile" preferences file that holds "name" and "image"; profileeditor is a
     * single editor created once in onCreateView and reused by every later save, each followed by
     * commit.
     */
    SharedPreferences userprofileData;
    SharedPreferences.Editor profileeditor;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code go to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;


    public SettingFragmentTwo() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingFragmentTwo.
     */
    public static SettingFragmentTwo newInstance(String param1, String param2) {
        // Both strings go into the argument bundle, so they are kept when the system recreates the
        // fragment and are read back in onCreate.
        SettingFragmentTwo fragment = new SettingFragmentTwo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without arguments, both parameter fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_setting_two, container, false);
        // initUI runs first and restores the marker from the separate "perfil" file, so it does
        // not depend on userprofileData, which is assigned on the next line.
        initUI(view);
        // Opens the private "profile" file that setProfileData, setNameDialog and saveBitmap all
        // share through userprofileData and profileeditor.
        userprofileData = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        profileeditor = userprofileData.edit();
        uploadBtn = (Button)view.findViewById(R.id.uploadphotoBtn);
        editNameBtn = (Button)view.findViewById(R.id.editNameBtn);
        userNameLbl = (TextView)view.findViewById(R.id.nameLbl);
        profileImageView = (RoundedImageView)view.findViewById(R.id.profileImageView);
        // Upload goes through requestPermission, which opens the source chooser either directly or
        // once the permissions are granted.
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        // The name button opens a text dialog whose result updates both the label and the stored
        // "name".
        editNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNameDialog();
            }
        });

        return view;
    }

    /**
     * Binds the twelve option and check views before Botones, which reads and changes them.
     */
    private void initUI(@NonNull View rootView) {
        perfil1= rootView.findViewById(R.id.perfil1);
        perfil2= rootView.findViewById(R.id.perfil2);
        perfil3= rootView.findViewById(R.id.perfil3);
        perfil4= rootView.findViewById(R.id.perfil4);
        perfil5= rootView.findViewById(R.id.perfil5);
        perfil6= rootView.findViewById(R.id.perfil6);

        perfil1_check= rootView.findViewById(R.id.perfil1_check);
        perfil2_check= rootView.findViewById(R.id.perfil2_check);
        perfil3_check= rootView.findViewById(R.id.perfil3_check);
        perfil4_check= rootView.findViewById(R.id.perfil4_check);
        perfil5_check= rootView.findViewById(R.id.perfil5_check);
        perfil6_check= rootView.findViewById(R.id.perfil6_check);

        Botones();
    }

    /**
     * Shows the check for the stored option and wires each option to save its number and toggle
     * its check. With nothing stored, the default 1 applies, so option 1 is checked on first
     * launch; a stored value outside 1 to 6 shows no check.
     */
    public void Botones(){

        SharedPreferences perfil = getActivity().getSharedPreferences("perfil", Context.MODE_PRIVATE);
        Integer marca = perfil.getInt("perfil", 1);
        Log.e("perfil", "este "+marca);
        if(marca==1){
            perfil1_check.setVisibility(View.VISIBLE);
        }
        if(marca==2){
            perfil2_check.setVisibility(View.VISIBLE);
        }
        if(marca==3){
            perfil3_check.setVisibility(View.VISIBLE);
        }
        if(marca==4){
            perfil4_check.setVisibility(View.VISIBLE);
        }
        if(marca==5){
            perfil5_check.setVisibility(View.VISIBLE);
        }
        if(marca==6){
            perfil6_check.setVisibility(View.VISIBLE);
        }




        // Every option click writes its number first, including a click that only hides an already
        // visible check. For example, tapping option 1 twice stores 1 both times and leaves no
        // check shown, yet the next onCreateView shows check 1 again.
        perfil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 1).apply();
                // Only VISIBLE and GONE are handled; a check in any other visibility state is left
                // as it is.
                switch (perfil1_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil1_check.setVisibility(View.GONE);
                        break;
                    // Revealing this check hides the other five, so only one option appears
                    // selected.
                    case View.GONE:
                        perfil1_check.setVisibility(View.VISIBLE);
                        perfil2_check.setVisibility(View.GONE);
                        perfil3_check.setVisibility(View.GONE);
                        perfil4_check.setVisibility(View.GONE);
                        perfil5_check.setVisibility(View.GONE);
                        perfil6_check.setVisibility(View.GONE);
                        break;

                }
            }
        });

        // Options 2 to 6 repeat the pattern of option 1, each storing its own number and showing
        // its own check while hiding the rest.
        perfil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 2).apply();
                switch (perfil2_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil2_check.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        perfil2_check.setVisibility(View.VISIBLE);
                        perfil1_check.setVisibility(View.GONE);
                        perfil3_check.setVisibility(View.GONE);
                        perfil4_check.setVisibility(View.GONE);
                        perfil5_check.setVisibility(View.GONE);
                        perfil6_check.setVisibility(View.GONE);
                        break;

                }
            }
        });

        perfil3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 3).apply();
                switch (perfil3_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil3_check.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        perfil3_check.setVisibility(View.VISIBLE);
                        perfil2_check.setVisibility(View.GONE);
                        perfil1_check.setVisibility(View.GONE);
                        perfil4_check.setVisibility(View.GONE);
                        perfil5_check.setVisibility(View.GONE);
                        perfil6_check.setVisibility(View.GONE);
                        break;

                }
            }
        });

        perfil4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 4).apply();
                switch (perfil4_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil4_check.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        perfil4_check.setVisibility(View.VISIBLE);
                        perfil2_check.setVisibility(View.GONE);
                        perfil3_check.setVisibility(View.GONE);
                        perfil1_check.setVisibility(View.GONE);
                        perfil5_check.setVisibility(View.GONE);
                        perfil6_check.setVisibility(View.GONE);
                        break;

                }
            }
        });

        perfil5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 5).apply();
                switch (perfil5_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil5_check.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        perfil5_check.setVisibility(View.VISIBLE);
                        perfil2_check.setVisibility(View.GONE);
                        perfil3_check.setVisibility(View.GONE);
                        perfil4_check.setVisibility(View.GONE);
                        perfil1_check.setVisibility(View.GONE);
                        perfil6_check.setVisibility(View.GONE);
                        break;

                }
            }
        });

        perfil6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfil.edit().putInt("perfil", 6).apply();
                switch (perfil6_check.getVisibility()) {
                    case View.VISIBLE:
                        perfil6_check.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        perfil6_check.setVisibility(View.VISIBLE);
                        perfil2_check.setVisibility(View.GONE);
                        perfil3_check.setVisibility(View.GONE);
                        perfil4_check.setVisibility(View.GONE);
                        perfil5_check.setVisibility(View.GONE);
                        perfil1_check.setVisibility(View.GONE);
                        break;

                }
            }
        });
    }
    /**
     * Reloads the name and picture from "profile". A missing name shows an empty label, and a
     * missing or empty image falls back to the ave2 drawable.
     */
    private void setProfileData(){
        String encodededImage = userprofileData.getString("image", "");
        String name = userprofileData.getString("name", "");
        userNameLbl.setText(name);
        if(!encodededImage.isEmpty()) {
            // Decoding with the same DEFAULT flag reverses saveBitmap's encoding; if the bytes are
            // not a decodable image, decodeByteArray yields null and the view is cleared.
            byte[] b = Base64.decode(encodededImage.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            profileImageView.setImageBitmap(bitmap);
        }else{
            profileImageView.setImageResource(R.drawable.ave2);
        }
    }
    /**
     * Prompts for a name. Aceptar shows the name and stores it with commit, which writes
     * synchronously, and Cancelar discards the text.
     */
    private void setNameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Tu nombre");
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // LengthFilter(13) cuts typed or pasted text at 13 characters, so a 20 character paste
        // keeps only its first 13.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        input.setHint("Name");
        builder.setView(input);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry is accepted and stored as an empty string, which setProfileData
                // later shows as a blank label.
                userNameLbl.setText(input.getText().toString());
                profileeditor.putString("name",input.getText().toString());
                profileeditor.commit();
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * On API level 33 and above, the chooser opens with no runtime check. Below that, all three
     * permissions must already be granted; otherwise they are requested together and
     * onRequestPermissionsResult resumes the flow.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            selectPhoto();
        } else {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            } else {
                requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISSION);
            }
        }
    }


    /**
     * Maps the chosen row to a source: index 0 opens the gallery, 1 the camera, and any other
     * index the built-in icons. The create() result is discarded, and show() builds its own dialog
     * from the builder.
     */
    public void selectPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] options = {"Elegir imagen de la galería", "Tomar nueva foto de la cámara", "Galeria de iconos"};
        builder.setTitle("Seleccionar imagen").setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    selectimageFromGallery();
                } else if (which == 1) {
                    selectimageFromCamera();

                } else {
                    selectLocalImage();
                }
            }
        }).create();
        builder.show();
    }

    /**
     * Request code 1 routes the pick to the gallery branch of onActivityResult.
     */
    public void selectimageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 0 routes to the camera branch; with no output URI supplied, the camera returns
     * only a small thumbnail in the "data" extra.
     */
    public void selectimageFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 0);
    }
    /**
     * Shows a title-less dialog with a three-column grid of 18 icons, which fills 6 rows. Two
     * parallel lists are filled in the same order, so a clicked position indexes both: the adapter
     * receives only resource ids, while the matching decoded bitmap is what gets saved.
     */
    private void selectLocalImage(){
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_locaimage);
        RecyclerView listView = (RecyclerView)dialog.findViewById(R.id.imageListView);
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // All 18 bitmaps are decoded every time the dialog opens, before any choice is made.
        final ArrayList<Integer> imageResources = new ArrayList<Integer>();
        final ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        imageResources.add(R.drawable.icon1);
        Bitmap b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon1);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon2);
       b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon2);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon3);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon3);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon4);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon4);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon5);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon5);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon6);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon6);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon7);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon7);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon8);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon8);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon9);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon9);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon10);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon10);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon11);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon11);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon12);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon12);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon13);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon13);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon14);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon14);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon15);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon15);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon16);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon16);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon17);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon17);
        bitmapArrayList.add(b);
        imageResources.add(R.drawable.icon18);
        b= BitmapFactory.decodeResource(requireActivity().getResources(), R.drawable.icon18);
        bitmapArrayList.add(b);

        // The adapter only knows resource ids; its click callback reports the grid position used
        // to index both lists.
        LocalImageAdapter adapter = new LocalImageAdapter(getActivity(), imageResources);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The view shows the drawable resource directly, but the stored copy is the
                // decoded bitmap run through saveBitmap. After a reload, the picture therefore
                // comes from the JPEG in preferences rather than from the resource.
                dialog.dismiss();
                profileImageView.setImageResource(imageResources.get(position));
                Bitmap bitmap = bitmapArrayList.get(position);
                saveBitmap(bitmap);
            }
        });

        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the label and picture match the stored values whenever the
        // fragment returns to the foreground.
        setProfileData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Code 0 is the camera capture and code 1 the gallery pick; other codes and results other
        // than RESULT_OK change nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("selected", "selected");

                    if(imageReturnedIntent!=null){
                        // Scales the thumbnail to 275 by 300 with filtering off, whatever its
                        // aspect ratio, so a 200 by 150 source is stretched in both directions.
                        // requireNonNull throws if the result carries no extras.
                        Bitmap bitmap = Bitmap.createScaledBitmap((Bitmap)Objects.requireNonNull(imageReturnedIntent.getExtras()).get("data"),275,300, false);
                        profileImageView.setImageBitmap(bitmap);
                        saveBitmap(bitmap);
                    }


                }

                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("selected", "selected");

                    // The picked content URI is loaded at full size, then scaled to the same 275
                    // by 300 with filtering on.
                    Uri selectedImage = imageReturnedIntent.getData();
                    Bitmap bitmap = null;
                    try {
                        // An IOException while reading leaves both the shown picture and the
                        // stored image unchanged.
                        bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), selectedImage),275,300,true);
                        profileImageView.setImageBitmap(bitmap);
                        saveBitmap(bitmap);
                    } catch (IOException e) {
                    }
                }
                break;
        }
    }

    /**
     * Compresses to JPEG at quality 60, Base64-encodes the bytes and commits them under "image",
     * replacing any earlier picture. Any exception is swallowed, and the previously stored image
     * remains.
     */
    private void saveBitmap(Bitmap bitmap){
        try{

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            byte[] byteArray = stream.toByteArray();
            // Base64 turns every 3 bytes into 4 characters, so a 12,000 byte JPEG becomes 16,000
            // characters, plus a line break every 76 characters from the DEFAULT flag.
            String encodedImage= Base64.encodeToString(byteArray, Base64.DEFAULT);
            profileeditor.putString("image", encodedImage);
            profileeditor.commit();

        }catch (Exception e){

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides whether the chooser opens, and that result is CAMERA by
        // the order used in requestPermission. A denial, like an empty array, leaves the chooser
        // closed.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPhoto();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
