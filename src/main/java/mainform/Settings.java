/*
 * Keeps the application's settings in one eagerly created shared instance, reached through
 * getHandle. loadSettings reads two property files into AppSettings and WindowSettings, taking
 * each from the user's home directory if it exists there and otherwise from the classpath. It then
 * loads an INI file from the classpath, which supplies the socket ports. saveSettings writes both
 * property objects back to the home directory only. The comm layer may be set before or after
 * loading; it is kept in a field and handed to AppSettings whenever both exist.
 */
package mainform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Settings
{

    /**
     * These ports are returned by the three port getters when no INI file was loaded, when the
     * Comm key is absent, or when reading it throws.
     */
    private static final int DEFAULT_SERVER_PORT = 5006;
    private static final int DEFAULT_CLIENT_PORT = 5007;
    private static final int DEFAULT_STOP_PORT = 5008;
    private static Logger logger = LogManager.getLogger(Settings.class);
    /**
     * Created when the class is initialised; with the private constructor this is the only
     * instance, and every field stays null until loadSettings runs.
     */
    private static Settings m_Settings = new Settings();
    private AppSettings m_AppSettings;
    private WindowSettings m_WindowSettings;
    private INIFile m_IniFile;
    private CommLayerInterface m_CommLayer;

    private Settings()
    {
    }

    /**
     * Resolves the name against the home directory and falls back to the classpath lookup only
     * when no such file exists, so a user copy overrides the installed one. Returns null when
     * neither source can be opened.
     */
    private FileInputStream getPropertyInputStream(String file_name)
    {
        System.out.println("looking for property file " + file_name);
        String full_file_name = Utilities.getHomeDirectory() + System.getProperty("file.separator") + file_name;
        System.out.println("trying file " + full_file_name);
        File f = new File(full_file_name);
        if (!f.exists())
        {
            System.out.println("file not found, trying the classpath");
            return getPropertyInputStreamOnClassPath(file_name);
        }
        FileInputStream in = null;
        try
        {
            // decode URL-encoded spaces in the path
            full_file_name = full_file_name.replaceAll("%20", " ");
            System.out.println("full settings file name = " + full_file_name);
            in = new FileInputStream(full_file_name);
        } catch (FileNotFoundException e)
        {
        }
        // Null here means the home file existed but could not be opened for reading.
        return in;
    }

    /**
     * Finds the resource through the class loader and opens its URL path as a plain file. This
     * only works when the resource sits on the file system rather than inside an archive;
     * otherwise the result is null.
     */
    private FileInputStream getPropertyInputStreamOnClassPath(String file_name)
    {
        URL res = getClass().getClassLoader().getResource(file_name);
        if (res != null)
        {
            System.out.println("res url = " + res.toString());
            String full_file_name = getClass().getClassLoader().getResource(file_name).getPath();
            FileInputStream in = null;
            try
            {
                // decode URL-encoded spaces in the path
                full_file_name = full_file_name.replaceAll("%20", " ");
                System.out.println("installed full settings file name = " + full_file_name);
                in = new FileInputStream(full_file_name);
            } catch (FileNotFoundException e)
            {
                in = null;
            }
            return in;
        } else
        {
            System.out.println("res url = null");
        }
        return null;
    }

    /**
     * Always targets the home directory, never the classpath. Opening for output truncates an
     * existing file, and null is returned if the file cannot be created.
     */
    private FileOutputStream getPropertyOutputStream(String file_name)
    {
        String full_file_name = Utilities.getHomeDirectory() + System.getProperty("file.separator") + file_name;
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(full_file_name);
        } catch (FileNotFoundException e)
        {
        }
        return out;
    }

    /**
     * Both streams for the main properties file go to AppSettings. For example, with no home copy,
     * in and installed are two separate streams over the same classpath file. Each stream is
     * closed after its constructor has read it. Any IOException in the block is logged and skips
     * the remaining steps, so m_WindowSettings can stay null.
     */
    private void setUpProperties()
    {
        try
        {
            FileInputStream in = getPropertyInputStream("3DCaliper.properties");
            FileInputStream installed = getPropertyInputStreamOnClassPath("3DCaliper.properties");
            m_AppSettings = new AppSettings(in, installed);
            // Applies a comm layer that was set before loading; if none was set yet, setCommLayer
            // pushes it later.
            m_AppSettings.setCommLayer(m_CommLayer);
            if (in != null)
            {
                in.close();
            }
            if (installed != null)
            {
                installed.close();
            }
            in = getPropertyInputStream("3DCWin.properties");
            m_WindowSettings = new WindowSettings(in);
            if (in != null)
            {
                in.close();
            }
        } catch (IOException e)
        {
            logger.error(e);
        }
    }

    public void setCommLayer(CommLayerInterface CommLayer)
    {
        m_CommLayer = CommLayer;
        if (m_AppSettings != null)
        {
            m_AppSettings.setCommLayer(m_CommLayer);
        }
    }

    public static Settings getHandle()
    {
        return m_Settings;
    }

    public AppSettings getAppSettings()
    {
        return m_AppSettings;
    }

    public WindowSettings getWindowSettings()
    {
        return m_WindowSettings;
    }

    /**
     * Reads Comm/ServerSocketPort from the INI file; a null INI, a missing key or any exception
     * yields 5006. Unlike the client and stop getters, every fallback here is logged.
     */
    public int getServerSocketPort()
    {
        if (m_IniFile == null)
        {
            logger.warn("Ini file is not found, returning default server socket port 5006");
            return DEFAULT_SERVER_PORT;
        } else
        {
            try
            {
                Integer port =  m_IniFile.getIntegerProperty("Comm", "ServerSocketPort");
                if(port != null)
                    return port;

                logger.warn("Server socket port is not defined, returning default 5006");
                return DEFAULT_SERVER_PORT;
            } catch (Exception e)
            {
                logger.error("Unable to load server socket port, using default.");
                logger.error("The exception was " + e);
                return DEFAULT_SERVER_PORT;
            }
        }
    }

    /**
     * Same lookup for Comm/ClientSocketPort with fallback 5007; the case of a missing INI file is
     * not logged.
     */
    public int getClientSocketPort()
    {
        if (m_IniFile == null)
        {
            return DEFAULT_CLIENT_PORT;
        } else
        {
            try
            {
                Integer port =  m_IniFile.getIntegerProperty("Comm", "ClientSocketPort");
                return port == null ? DEFAULT_CLIENT_PORT : port;
            } catch (Exception e)
            {
                logger.error("Unable to load client socket port, using default.");
                logger.error("The exception was " + e);
                return DEFAULT_CLIENT_PORT;
            }
        }
    }
    /**
     * Same lookup for Comm/StopSocketPort, with fallback 5008.
     */
    public int getStopSocketPort()
    {
        if (m_IniFile == null)
        {
            return DEFAULT_STOP_PORT;
        } else
        {
            try
            {
                Integer port = m_IniFile.getIntegerProperty("Comm", "StopSocketPort");
                return port == null ? DEFAULT_STOP_PORT : port;
            } catch (Exception e)
            {
                logger.error("Unable to load stop socket port, using default.");
                logger.error("The exception was " + e);
                return DEFAULT_STOP_PORT;
            }
        }
    }

    /**
     * Properties are loaded before the INI file, and the port getters return defaults until this
     * has run.
     */
    public void loadSettings()
    {
        setUpProperties();
        loadIniFile();
    }

    /**
     * Expects loadSettings to have run, since each settings object is dereferenced once its stream
     * opens. A stream that cannot be opened skips that file, and an IOException from the first
     * file stops the second from being written.
     */
    public void saveSettings()
    {
        try
        {
            FileOutputStream out = getPropertyOutputStream("3DCaliper.properties");
            if (out != null)
            {
                m_AppSettings.saveToStream(out);
                out.close();
            }
            out = getPropertyOutputStream("3DCWin.properties");
            if (out != null)
            {
                m_WindowSettings.saveToStream(out);
                out.close();
            }
        } catch (IOException e)
        {
            logger.error(e);
        }
    }

    /**
     * Looks only on the classpath, unlike the property files. Any failure leaves m_IniFile null,
     * which the port getters treat as a signal to use defaults.
     */
    private void loadIniFile()
    {
        String file_name = "3DCaliper.ini";
        URL res = getClass().getClassLoader().getResource(file_name);
        if (res != null)
        {
            System.out.println("res url = " + res.toString());
            String full_file_name = getClass().getClassLoader().getResource(file_name).getPath();
            try
            {
                m_IniFile = new INIFile(full_file_name);
                System.out.println("Ini file '" + full_file_name + "' successfully loaded.");
            } catch (Exception e)
            {
                System.out.println("Unable to load ini file '" + full_file_name + "'. Defaults will be used.");
                System.out.println("Error was " + e);
                m_IniFile = null;
            }
        } else
        {
            System.out.println("res url = null");
            System.out.println("Unable to find ini file'" + file_name + "'. Defaults will be used.");
            m_IniFile = null;
        }
    }
}
