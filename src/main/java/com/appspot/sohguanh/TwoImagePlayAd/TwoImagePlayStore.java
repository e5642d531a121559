package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * @class: TwoImagePlayStore
 * @desc:  manage the storing and fetching of info to/from the application preference (a.k.a SharedPreferences)
 */
public class TwoImagePlayStore {

    private static String TAG = "TwoImagePlayStore";

    private SharedPreferences m_appInfo;
    private Map<String,?> m_mapAppInfo;
    /**
     * One editor is created in the constructor and reused by every put method. Each put calls
     * writeToDisk, so the value is persisted before the put returns instead of being batched.
     */
    private SharedPreferences.Editor m_appInfoEditor;

    // contructors
    public TwoImagePlayStore(SharedPreferences appInfo){
        m_appInfo = appInfo;
        m_appInfoEditor = m_appInfo.edit();
    }

    /**
     * commit() writes synchronously on the calling thread, so every put method blocks on disk I/O.
     * The boolean it returns is not passed on.
     */
    public void writeToDisk() {
        m_appInfoEditor.commit();
    }


    // store source folder selected during image scanning
    public void putImageScanSourceFolder(String imgscanSourceFolder) {
        // Key strings are the persisted identity. If one is renamed on only the put or the get
        // side, or between installs, reads fall back to the default. Passing null removes the key,
        // and the getter then returns "".
        m_appInfoEditor.putString("img_scan_src_folder", imgscanSourceFolder);
        writeToDisk();
    }

    public String getImageScanSourceFolder() {
        // Returns "" until a folder has been stored.
        return m_appInfo.getString("img_scan_src_folder", "");
    }

    // store destination folder selected during image scanning
    public void putImageScanDestFolder(String imgscanDestFolder) {
        m_appInfoEditor.putString("img_scan_dest_folder", imgscanDestFolder);
        writeToDisk();
    }

    public String getImageScanDestFolder() {
        return m_appInfo.getString("img_scan_dest_folder", "");
    }

    // store what type of option selected during image scanning
    public void putImageScanOption(int imgscanOption) {
        m_appInfoEditor.putInt("img_scan_option", imgscanOption);
        writeToDisk();
    }

    public int getImageScanOption() {
        return m_appInfo.getInt("img_scan_option", 0);
    }

    // store what value of threshold entered during image scanning
    public void putImageScanThreshold(int imgscanThr) {
        m_appInfoEditor.putInt("img_scan_threshold", imgscanThr);
        writeToDisk();
    }

    public int getImageScanThreshold() {
        // default is 80
        return m_appInfo.getInt("img_scan_threshold", 80);
    }

    public void putImageScheduleFolder(String imgschFolder) {
        m_appInfoEditor.putString("img_sch_folder", imgschFolder);
        writeToDisk();
    }

    public String getImageScheduleFolder() {
        return m_appInfo.getString("img_sch_folder", "");
    }

    public void putImageScheduleOption(int imgschOption) {
        m_appInfoEditor.putInt("img_sch_option", imgschOption);
        writeToDisk();
    }

    public int getImageScheduleOption() {
        return m_appInfo.getInt("img_sch_option", 0);
    }

    public void putImageScheduleMinutes(long imgschMinutes) {
        m_appInfoEditor.putLong("img_sch_minutes", imgschMinutes);
        writeToDisk();
    }

    /**
     * This value is stored with putLong, so it must be read with getLong. Reading this key with
     * getInt throws ClassCastException.
     */
    public long getImageScheduleMinutes() {
        return m_appInfo.getLong("img_sch_minutes", 0);
    }

    public void putMoreOption(int moreOption) {
        m_appInfoEditor.putInt("more_option", moreOption);
        writeToDisk();
    }

    public int getMoreOption() {
        return m_appInfo.getInt("more_option", 0);
    }

    public void putSaveOption(int saveOption) {
        m_appInfoEditor.putInt("save_option", saveOption);
        writeToDisk();
    }

    public int getSaveOption() {
        return m_appInfo.getInt("save_option", 0);
    }

    public void putTransformOption(int transformOption) {
        m_appInfoEditor.putInt("transform_option", transformOption);
        writeToDisk();
    }

    public int getTransformOption() {
        return m_appInfo.getInt("transform_option", 0);
    }

    // store what type of option selected on the caption page so that for future bitmap manipulation reuse this same type otherwise would not know which type of option to choose
    public void putCaptionOption(int captionOption) {
        m_appInfoEditor.putInt("caption_option", captionOption);
        writeToDisk();
    }

    public int getCaptionOption() {
        return m_appInfo.getInt("caption_option", 0);
    }

    // store what type of option selected on the writing page so that for future bitmap manipulation reuse this same type otherwise would not know which type of option to choose
    public void putWritingOption(int writingOption) {
        m_appInfoEditor.putInt("writing_option", writingOption);
        writeToDisk();
    }

    public int getWritingOption() {
        return m_appInfo.getInt("writing_option", 0);
    }

    // store what type of option selected on the colormatix page so that for future bitmap manipulation reuse this same type otherwise would not know which type of option to choose
    public void putColorMatrixOption(int colormatrixOption) {
        m_appInfoEditor.putInt("color_matrix_option", colormatrixOption);
        writeToDisk();
    }

    public int getColorMatrixOption() {
        return m_appInfo.getInt("color_matrix_option", 0);
    }

    // store what type of option selected on the crop page so that for future bitmap manipulation reuse same option
    public void putCropOption(int cropOption) {
        m_appInfoEditor.putInt("crop_option", cropOption);
        writeToDisk();
    }

    public int getCropOption() {
        return m_appInfo.getInt("crop_option", 0);
    }

    // store what type of option selected on the grid page so that for future bitmap manipulation reuse same option
    public void putGridOption(int gridOption) {
        m_appInfoEditor.putInt("grid_option", gridOption);
        writeToDisk();
    }

    public int getGridOption() {
        return m_appInfo.getInt("grid_option", 0);
    }

    // store what destination folder selected during image drawing
    public void putSaveDrawingFolder(String saveDrawingFolder) {
        m_appInfoEditor.putString("saveDrawingFolder", saveDrawingFolder);
        writeToDisk();
    }

    public String getSaveDrawingFolder() {
        return m_appInfo.getString("saveDrawingFolder", "");
    }

    // store what is user nickname during sharing
    public void putShareNick(String shareNick) {
        m_appInfoEditor.putString("shareNick", shareNick);
        writeToDisk();
    }

    public String getShareNick(){
        return m_appInfo.getString("shareNick", "");
    }

    // store what is the download folder during download from sharing
    public void putShareDownloadFolder(String shareDownloadFolder) {
        m_appInfoEditor.putString("shareDownloadFolder", shareDownloadFolder);
        writeToDisk();
    }

    public String getShareDownloadFolder() {
        return m_appInfo.getString("shareDownloadFolder", "");
    }

    // store a node and then read back
    public void putToStore(Node node) {

        // All four node fields are staged on the shared editor and go out in one commit, so they
        // reach disk together.
        m_appInfoEditor.putInt("xferMode", node.m_xferMode);
        m_appInfoEditor.putString("source", node.m_selectedSource);
        m_appInfoEditor.putString("destination", node.m_selectedDestination);
        m_appInfoEditor.putInt("colorForFilter", node.m_colorForFilter);
        writeToDisk();
    }

    /**
     * With nothing stored, this yields Node(0, "", "", 0). The "source" and "destination" keys are
     * separate from the img_scan_* keys, so the two sets never overwrite each other.
     */
    public Node getFromStore() {

        int xferMode = m_appInfo.getInt("xferMode", 0);
        String source = m_appInfo.getString("source", "");
        String destination = m_appInfo.getString("destination", "");
        int colorForFilter = m_appInfo.getInt("colorForFilter", 0);

        return new Node(xferMode, source, destination, colorForFilter);
    }

    public void putToCaption(Caption caption) {

        m_appInfoEditor.putString("caption", caption.m_caption);
        m_appInfoEditor.putInt("textColor", caption.m_textColor);
        m_appInfoEditor.putInt("capPlacement", caption.m_capPlacement);
        m_appInfoEditor.putInt("textSize", caption.m_textSize);
        m_appInfoEditor.putInt("textWidth", caption.m_textWidth);
        writeToDisk();
    }

    public Caption getFromCaption() {

        // Arguments are passed as caption, textColor, capPlacement, textSize, textWidth, mirroring
        // putToCaption. Unstored values read as "" and 0.
        return new Caption(
                  m_appInfo.getString("caption", "")
                , m_appInfo.getInt("textColor", 0)
                , m_appInfo.getInt("capPlacement", 0)
                , m_appInfo.getInt("textSize", 0)
                , m_appInfo.getInt("textWidth", 0)
        );
    }

    public void putToWriting(Writing writing) {

        // The write_ prefix keeps these apart from the textColor and textWidth keys used by
        // putToCaption.
        m_appInfoEditor.putInt("write_textColor", writing.m_textColor);
        m_appInfoEditor.putInt("write_textWidth", writing.m_textWidth);
        writeToDisk();
    }

    public Writing getFromWriting() {

        return new Writing(
                  m_appInfo.getInt("write_textColor", 0)
                , m_appInfo.getInt("write_textWidth", 0)
        );
    }

    public ColorMatrixNode getColorMatrixFromStore() {

        // Every field defaults to -1 rather than 0, so a matrix that was never saved reads as all
        // -1.
        return new ColorMatrixNode(
                  m_appInfo.getInt("color_scaleRed", -1)
                , m_appInfo.getInt("color_scaleGreen", -1)
                , m_appInfo.getInt("color_scaleBlue", -1)
                , m_appInfo.getInt("color_translateRed", -1)
                , m_appInfo.getInt("color_translateGreen", -1)
                , m_appInfo.getInt("color_translateBlue", -1)
                , m_appInfo.getInt("color_transparency", -1)
        );
    }

    public void putToColorMatrix(ColorMatrixNode colorMatrixNode) {

        m_appInfoEditor.putInt("color_scaleRed", colorMatrixNode.m_scaleRed);
        m_appInfoEditor.putInt("color_scaleGreen", colorMatrixNode.m_scaleGreen);
        m_appInfoEditor.putInt("color_scaleBlue", colorMatrixNode.m_scaleBlue);
        m_appInfoEditor.putInt("color_translateRed", colorMatrixNode.m_translateRed);
        m_appInfoEditor.putInt("color_translateGreen", colorMatrixNode.m_translateGreen);
        m_appInfoEditor.putInt("color_translateBlue", colorMatrixNode.m_translateBlue);
        m_appInfoEditor.putInt("color_transparency", colorMatrixNode.m_transparency);
        writeToDisk();
    }

    public void putToGrid(Grid grid) {

        m_appInfoEditor.putInt("grid_lineColor", grid.m_lineColor);
        m_appInfoEditor.putInt("grid_lineWidth", grid.m_lineWidth);
        m_appInfoEditor.putInt("grid_row", grid.m_gridRow);
        m_appInfoEditor.putInt("grid_col", grid.m_gridCol);
        writeToDisk();
    }

    public Grid getFromGrid() {

        // Rows and columns default to 1 rather than 0, so an unsaved grid reads as 1x1 instead of
        // 0x0.
        return new Grid(
                  m_appInfo.getInt("grid_lineColor", 0)
                , m_appInfo.getInt("grid_lineWidth", 0)
                , m_appInfo.getInt("grid_row", 1)
                , m_appInfo.getInt("grid_col", 1)
        );
    }

    /**
     * SharedPreferences keeps only weak references to listeners, so the caller must hold its own
     * reference or callbacks stop after garbage collection. Each commit from the put methods
     * notifies listeners of the keys it changed.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        m_appInfo.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Pass the same listener instance that was registered.
     */
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        m_appInfo.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
