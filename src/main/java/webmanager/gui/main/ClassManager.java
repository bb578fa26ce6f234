/*
 * Keeps one shared object per key in a Hashtable, keyed by class name or by a named constant, and
 * creates class instances on first request. getInstanceByClass prefers a constructor that takes
 * WMClientApplet and passes it the object stored under MAIN_WIN, so that object should be
 * registered with putInstance before dependent classes are requested. Keys listed in
 * modelessDialogKey mark stored objects as modeless windows, which setModelessDialogHide hides
 * together. The RECOVERY_IMG_TABLE entry is itself a Hashtable holding several such windows.
 */
package webmanager.gui.main;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 管理各种类的实例化对象
 * 
 */
public class ClassManager
{
    public final static String MAIN_WIN = "webmanager.gui.main.WMClientApplet";

    //所有被多次使用的无模式窗口都需要定义到这个列表中
    /**
     * 恢复镜像表关联的模式窗口K值
     */
    public final static String RECOVERY_IMG_TABLE = "RECOVERY_IMG_TABLE";
    
    /**
     * 新提示框关联的模式窗口K值
     */
    public final static String BALLON_HELPER_DIALOG = "BALLON_HELPER_DIALOG";
    
    /**
     * 资源采集进度窗口关联的模式窗口K值
     */
    public final static String COLLECT_PROGRESS_DIALOG = "COLLECT_PROGRESS_DIALOG";
    
    /**
     * 镜像盘选择窗口关联的模式窗口K值
     */
    public final static String MIRROR_DISK_LIST_DIALOG = "MIRROR_DISK_LIST_DIALOG";
    
    /**
     * 系统状态详情一览窗口关联的模式窗口K值
     */
    public final static String DETAIL_ALERT_DIALOG = "DETAIL_ALERT_DIALOG";
    
    /**
     * Each key here must map to a Component, or for RECOVERY_IMG_TABLE to a Hashtable of
     * Components, because setModelessDialogHide casts the stored values.
     */
    private Vector<String> modelessDialogKey = new Vector<String>();

    /**
     * A Hashtable rejects null keys and values, which is why the put methods check for null first.
     */
    private Hashtable _classTable = new Hashtable();
    
    public ClassManager()
    {
        super();
        // The nested table is created up front so callers can add recovery windows to it without
        // creating it themselves.
        Hashtable table = new Hashtable();
        //恢复镜像窗口需要使用Hashtable存储
        _classTable.put(RECOVERY_IMG_TABLE, table);
        
        modelessDialogKey.add(RECOVERY_IMG_TABLE);
        modelessDialogKey.add(BALLON_HELPER_DIALOG);
        modelessDialogKey.add(COLLECT_PROGRESS_DIALOG);
        modelessDialogKey.add(MIRROR_DISK_LIST_DIALOG);
        // This matches the key that getInstanceByClass uses, so a dialog created that way is
        // hidden along with the others.
        modelessDialogKey.add(AlertTimeInfoDialog.class.getName());
    }
    
    /**
     * 通过给定的类来装入实例
     * 如果HASH表中的没有这个类的实例，则创建一个新的实例
     * @param cls java.lang.Class
     * @return java.lang.Object
     */
    public Object getInstanceByClass(java.lang.Class cls)
    {
        Object obj = (Object) _classTable.get(cls.getName());
        // A cached instance is returned as is, so the constructor runs at most once per class
        // while the entry remains.
        if (obj != null)
            return(obj);
        try
        {
            // 创建实例化对象
            Constructor ctor = null;
            try {
                ctor = cls.getConstructor(new Class[] { WMClientApplet.class });
                // If nothing is stored under MAIN_WIN yet, the constructor receives null.
                obj = ctor.newInstance(new Object[] { getInstanceByKey(MAIN_WIN) });
            } catch (Exception e) {
	            // Any failure of the applet-taking constructor, including its absence, falls back
	            // to the public no-argument constructor.
	            obj = cls.newInstance();
            }
        }
        catch (Exception exception)
        {
            // On failure nothing is cached, so a later call tries to create the instance again.
            return null;
        }
        
        // 将新创建的类放入HASH表
        _classTable.put(cls.getName(), obj);
        return(obj);
    }

    /**
     * 该方法通过给入的实例对象的类型保存进HASH表
     * @param obj 实例对象
     * @return true 保存成功
     * false 保存失败
     */
    public boolean putInstance(Object obj)
    {
        if (obj == null)
            return false;
        // 得到键值
        String s = obj.getClass().getName();
        // 把新的键值和对象保存进HASH表
        _classTable.put(s, obj);
        return true;
    }

    /**
     * 通过给定的键值来装入实例的类
     * 
     * @param key 键值
     * @return 如果HASH表中的没有这个类的实例，则返回NULL
     * 否则返回键值相对应的实例
     * @exception throws NullPointerException 当给定的key为空，抛出异常
     */
    public Object getInstanceByKey(String key)
    {
        if (key == null)
        {
            throw new NullPointerException("the key is null!");
        }
        Object obj = (Object) _classTable.get(key);
        return(obj);
    }

    /**
     * 该方法以给定的键值把实例对象保存进HASH表
     * @param key 键值
     * @param obj 实例对象
     * @return true 保存成功
     * false 保存失败
     */
    public boolean putInstance(String key, Object obj)
    {
        if ((key == null) || (obj == null))
            return false;
        _classTable.put(key, obj);
        return true;
    }

    /**
     * 该方法删除key对应的值对象并返回true,
     * 如果key值为空，则返回false.
     * @param key : 键值
     * @return java.lang.Boolean
     */
    public boolean removeInstance(String key)
    {
        if (key == null)
        {
            return false;
        }
        _classTable.remove(key);
        // This returns true even when the key had no entry.
        return true;
    }
    
    public boolean removeInstance(Class cls)
    {        
        if (cls == null)
        {
            return false;
        }    
        _classTable.remove(cls.getName());
        return true;
    }
    
    /**
     * <p>方法概述：<br>
     * 方法说明(方法说明可写于此处):<br>
     * 所有无模式窗口界面隐藏。
     */    
    public void setModelessDialogHide(){
        for (String key : modelessDialogKey){
            if (null != getInstanceByKey(key)){
                // The recovery entry holds several windows, so each value of the nested table is
                // hidden.
                if (key.equals(RECOVERY_IMG_TABLE)){
                    Hashtable mdTable = (Hashtable)getInstanceByKey(key);
                    for (Object obj : mdTable.values()){
                        ((Component)(obj)).setVisible(false);
                    }
                }else{
                    ((Component)getInstanceByKey(key)).setVisible(false);
                }
            }
        }
    }
}
