package com.talvetra.gamesdk.api;

class ItemInfo
{
  private String id = null;

  private String title = null;
	private String tag=null;

  public void setId(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return this.id;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return this.title;
  }
  public void setTag(String tag){
    this.tag=tag;
  }
  public String getTag() {
    return tag;
  }
}
