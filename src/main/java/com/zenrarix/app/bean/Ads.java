/*
 * Serializable holder for one advertisement record: ten String fields, each with a plain getter
 * and setter that store and return the value unchanged, with no parsing, checks or defaults.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding or renaming
 * a field breaks reading instances serialized before the change.
 */
public class Ads
    implements Serializable
{

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public Ads()
    {
    }

    public String getTip()
    {
        return Tip;
    }

    public void setTip(String tip)
    {
        Tip = tip;
    }

    public String getIsneedLogin()
    {
        return IsneedLogin;
    }

    public void setIsneedLogin(String isneedLogin)
    {
        IsneedLogin = isneedLogin;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getType()
    {
        return Type;
    }

    public void setType(String type)
    {
        Type = type;
    }

    public String getParam()
    {
        return Param;
    }

    public void setParam(String param)
    {
        Param = param;
    }

    public String getDisplayOrder()
    {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder)
    {
        DisplayOrder = displayOrder;
    }

    public String getEndTime()
    {
        return EndTime;
    }

    public void setEndTime(String endTime)
    {
        EndTime = endTime;
    }

    public String getImg()
    {
        return Img;
    }

    public void setImg(String img)
    {
        Img = img;
    }

    public String getPostion()
    {
        return Postion;
    }

    public void setPostion(String postion)
    {
        Postion = postion;
    }

    public String getPostUrl()
    {
        return PostUrl;
    }

    public void setPostUrl(String postUrl)
    {
        PostUrl = postUrl;
    }

    /**
     * All fields are Strings, so values such as DisplayOrder and EndTime stay text; callers must
     * parse them to compare or sort.
     */
    private String DisplayOrder;
    private String EndTime;
    private String Img;
    private String IsneedLogin;
    private String Name;
    private String Param;
    private String PostUrl;
    private String Postion;
    private String Tip;
    private String Type;
}
