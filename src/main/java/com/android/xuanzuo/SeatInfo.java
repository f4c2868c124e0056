/*
 * Groups one row's seats with a row label and description; the seat list stays null until
 * setSeatList supplies one, so addSeat and getSeat need it set first.
 */
package com.android.xuanzuo;

import java.util.ArrayList;

public class SeatInfo
{
    private String row = null;
    private String desc = null;
    public String bianhao = null;
    private ArrayList<Seat> mSeatList = null;

    private String nullToEmpty(String str)
    {
        if (str == null)
            str = "";
        return str;
    }

    /**
     * An out-of-range index, such as -1 or size(), yields a new Seat with every field null instead
     * of throwing.
     */
    public Seat getSeat(int index)
    {
        if (index < mSeatList.size() && index >= 0)
        {
            return mSeatList.get(index);
        }
        else
            return new Seat();
    }

    public String getDesc()
    {
        return nullToEmpty(desc);
    }
    
    public void addSeat(Seat s)
    {
    	mSeatList.add(s);
    }

    public void setRow(String row)
    {
        this.row = row;
    }

    public ArrayList getSeatList()
    {
        return mSeatList;
    }

    public void setSeatList(ArrayList<Seat> seat_list)
    {
        mSeatList = seat_list;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

}
