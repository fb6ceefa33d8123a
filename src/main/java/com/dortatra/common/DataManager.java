/*
 * A lazily created singleton over the local DAOs. clearAll wipes the stored tables, getProject
 * returns the first stored project, and a counter reports whether outstanding data requests are
 * finished.
 */
package com.dortatra.common;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.ProjectDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.smartutils.entity.Project;

import java.util.List;

public class DataManager
{
    private static DataManager dataManager;
    private static final String TAG = "DataManager";
    /**
     * Count of pending requests. isRequestDataFinished reports true once it is zero or below, for
     * example at its default of 0, or after finishOneRequest takes it from 1 to 0.
     */
    private int requestCount;

    private DataManager()
    {

    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static DataManager getInstance()
    {
        if (dataManager == null)
        {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    public boolean isRequestDataFinished()
    {
        if (requestCount <= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void finishOneRequest()
    {
        requestCount--;
    }

    /**
     * Deletes every row through ten DAOs. ProjectDao is not among them, so the stored project
     * survives and getProject still finds it afterwards.
     */
    public void clearAll()
    {
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        DeviceInfoDao deviceInfoDao = DeviceInfoDao.getInstance();
        SceneDao sceneDao = SceneDao.getInstance();
        SceneDeviceDao sceneDeviceDao = SceneDeviceDao.getInstance();
        SetTimeInfoDao setTimeInfoDao = SetTimeInfoDao.getInstance();
        BoxidBgImgDao boxidBgImgDao = BoxidBgImgDao.getInstance();
        SeleDevDao seleDevDao = SeleDevDao.getInstance();
        SeleSceneDao seleSceneDao= SeleSceneDao.getInstance();
        CustomSceneDao customSceneDao = CustomSceneDao.getInstance();
        SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();

        boxInfoDao.deleteAll();
        deviceInfoDao.deleteAll();
        sceneDao.deleteAll();
        sceneDeviceDao.deleteAll();
        setTimeInfoDao.deleteAll();
        seleDevDao.deleteAll();
        seleSceneDao.deleteAll();
        customSceneDao.deleteAll();
        seleCustomSceneDao.deleteAll();
        boxidBgImgDao.deleteAll();
    }


    /**
     * Returns the first element of the project list. It returns null when the list is null or
     * empty, so callers have to handle null.
     */
    public Project getProject()
    {
        ProjectDao projectDao = ProjectDao.getInstance();
        List<Project> projects = projectDao.getProjectList();
        if (null != projects && !projects.isEmpty())
        {
            return projects.get(0);
        }
        return null;
    }


}
