/*
 * Holds one seat's data: a name, a damaged flag and a love-seat indicator that stay null until
 * set, plus three public string fields.
 */
package com.android.xuanzuo;

public class Seat
{

    public String bianhao;
    public String showL;
    public String showR;
    private String seatName;
    private String damagedFlg;
    private String loveInd;

    public Seat()
    {
        seatName = null;
        damagedFlg = null;
        loveInd = null;
    }

    public void setN(String seatName)
    {
        this.seatName = seatName;
    }

    /**
     * Only the indicator strings "1" and "2" count as a love seat; null or any other value gives
     * false.
     */
    public boolean isLoveSeat()
    {
        if ("1".equals(loveInd) || "2".equals(loveInd))
            return true;
        else
            return false;
    }

    public String getN()
    {
        return seatName;
    }

    public void setDamagedFlg(String damagedFlg)
    {
        this.damagedFlg = damagedFlg;
    }

    public String getDamagedFlg()
    {
        return damagedFlg;
    }

    public void setLoveInd(String loveInd)
    {
        this.loveInd = loveInd;
    }

    public String getLoveInd()
    {
        return loveInd;
    }
}
