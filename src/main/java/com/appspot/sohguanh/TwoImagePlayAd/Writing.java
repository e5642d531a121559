package com.appspot.sohguanh.TwoImagePlayAd;

/**
 * @class: Writing
 * @desc: to hold color and text width
 */
class Writing {
    /**
     * Plain holder that TwoImagePlayStore saves under write_textColor and write_textWidth.
     */
    public int m_textColor;
    public int m_textWidth;

    // contructors
    public Writing(int textColor, int textWidth){
        m_textColor = textColor;
        m_textWidth = textWidth;
    }

}
