/*
 * Persists the hub items the user deleted as one XML file: a root AppHubDeletedInfos holding one
 * AppHubDeletedItem per deletion, each with AppPackageName and AppDeletedTime children.
 * AppHubManager builds it, loads every record into its map with loadDeleted, appends with
 * saveDeleted and drops expired records with removeDeleted. Each write parses the whole file,
 * edits the DOM and rewrites it with the same output settings. The path parts are static and set
 * by whichever constructor ran last, while storeDir is created by the first operation and then
 * kept.
 */
package cn.belrotor.launcher2.apphub;

import android.content.Context;
import android.os.Environment;

import cn.belrotor.launcher2.LauncherApplication;
import cn.belrotor.launcher2.util.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 以 XML 文件保存用户删除的 AppHub 项目记录
 */
public class DeletedInfoStore {

    /**
     * Set by the first operation that creates the directory; reset to null when creation fails so
     * the next call retries, and once set, later constructor changes to baseDir no longer affect
     * it.
     */
    private static File storeDir;

    /**
     * The one file every operation reads and writes inside storeDir.
     */
    private static String FILE_NAME = "AppHubDeletedInfos.xml";

    private static String baseDir;

    static String subDir;

    /**
     * @param context 上下文
     */
    public DeletedInfoStore(Context context) {
        // 检查SDCard存在与否
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the directory is the launcher's storage directory
            // plus /myAppHub.
            StorageHelper.getInstance(context).ensureDir(5);
            baseDir = LauncherApplication.getInstance().getStorageDir(5);
            subDir = "/myAppHub";
        } else { // 否则使用应用的缓存目录
            // Otherwise a myAppHub folder inside a hidden folder under the app's cache directory
            // is used.
            baseDir = context.getCacheDir().getPath();
            subDir = "/.espierlauncher/myAppHub";
        }
    }

    /**
     * 保存用户删除的项目
     *
     * @param packageName 被删除项目的packageName
     * @param nowMillis   删除时间
     */

    public void saveDeleted(String packageName, long nowMillis) {

        // mkdirs is tried only when the directory is missing; on failure storeDir goes back to
        // null and this deletion is dropped without writing.
        if (storeDir == null) {
            storeDir = new File(baseDir + subDir);
            if (!storeDir.exists() && !storeDir.mkdirs()) {
                storeDir = null;
                return;
            }
        }

        // 内部始终直接试着更新文件，如果没有，则需要创建一个新的
        appendDeleted(packageName, nowMillis);

    }

    /**
     * 构造一个 ItemElement 用于写入到文件中
     *
     * @param packageName 被删除项目的包名
     * @param now         删除时间
     * @param document    所属文档
     * @return 新建的元素
     */
    private Element createItemElement(String packageName, long now, Document document) {
        // For package p and time 1500 the result is an AppHubDeletedItem holding AppPackageName
        // with text p and AppDeletedTime with text 1500; the time is written as a decimal string,
        // which removeExpired reads back with Long.parseLong.
        Element item = document.createElement("AppHubDeletedItem");

        Element appPackageName = document.createElement("AppPackageName");
        appPackageName.appendChild(document.createTextNode(packageName));
        item.appendChild(appPackageName);

        Element deletedTime = document.createElement("AppDeletedTime");
        deletedTime.appendChild(document.createTextNode(String.valueOf(now)));
        item.appendChild(deletedTime);

        return item;
    }

    /**
     * 创建一个新文件，写入一条记录
     *
     * @param packageName 被删除项目的包名
     * @param now         当前时间
     * @return 写入结果
     */

    private boolean writeNewFile(String packageName, long now) {
        // Builds a document holding only this one record and writes it over whatever is at the
        // path, which is why appendDeleted calls it only when the file does not exist.
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuider = null;
        try {
            dombuider = domfac.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // If no builder could be created, the exception is only printed and nothing is written.
        if (dombuider != null) {
            Document doc = dombuider.newDocument();
            Element root = doc.createElement("AppHubDeletedInfos");
            doc.appendChild(root);
            // 写入 DELETED Items
            Element item = createItemElement(packageName, now, doc);
            root.appendChild(item);

            // 处理写入 XML 文件，不过此处这种写入相对简单，一般不用使用 XMLSerializer
            Properties oprop = new Properties();
            oprop.setProperty(OutputKeys.INDENT, "yes");
            oprop.setProperty(OutputKeys.MEDIA_TYPE, "xml");
            oprop.setProperty(OutputKeys.VERSION, "1.0");
            oprop.setProperty(OutputKeys.ENCODING, "utf-8");
            oprop.setProperty(OutputKeys.METHOD, "xml");
            // Output is indented UTF-8 XML without the XML declaration line; appendDeleted and
            // removeFromFile set the same properties, so every rewrite has the same format.
            oprop.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            Transformer trans;
            try {
                trans = TransformerFactory.newInstance().newTransformer();
                trans.setOutputProperties(oprop);
                // Only the root element is serialized, straight into
                // storeDir/AppHubDeletedInfos.xml.
                trans.transform(new DOMSource(doc.getDocumentElement()), new StreamResult(new File(storeDir + "/" + FILE_NAME)));
                return true;
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }

        }
        // Reached when the builder or the transformer failed.
        return false;
    }

    /**
     * 追加一条新的删除事件
     *
     * @param now         当前删除事件
     * @param packageName 被删除的包名
     * @return 写入结果
     */
    private boolean appendDeleted(String packageName, long now) {
        // Same lazy directory creation as saveDeleted, so this works even as the first operation.
        if (storeDir == null) {
            storeDir = new File(baseDir + subDir);
            if (!storeDir.exists() && !storeDir.mkdirs()) {
                storeDir = null;
                return false;
            }
        }

        File file = new File(storeDir + "/" + FILE_NAME);
        if (!file.exists()) {
            // A missing file starts a new one that holds just this record.
            writeNewFile(packageName, now);
            return true;
        } else {
            try {
                FileInputStream fis = new FileInputStream(storeDir + "/" + FILE_NAME);
                DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
                // Entity references stay as reference nodes instead of being replaced with their
                // text while parsing.
                domfac.setExpandEntityReferences(false);
                DocumentBuilder dombuider = domfac.newDocumentBuilder();
                Document doc = dombuider.parse(fis);
                fis.close();
                // The root is looked up by name, and the new item is appended after all existing
                // ones, so records stay in deletion order.
                Element root = (Element) doc.getElementsByTagName("AppHubDeletedInfos").item(0);
                doc.getDocumentElement().normalize();
                // 写入 DELETED Items
                Element item = createItemElement(packageName, now, doc);
                root.appendChild(item);

                // 写入文件下面重复上面的方法
                Properties oprop = new Properties();
                oprop.setProperty(OutputKeys.INDENT, "yes");
                oprop.setProperty(OutputKeys.MEDIA_TYPE, "xml");
                oprop.setProperty(OutputKeys.VERSION, "1.0");
                oprop.setProperty(OutputKeys.ENCODING, "utf-8");
                oprop.setProperty(OutputKeys.METHOD, "xml");
                oprop.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.setOutputProperties(oprop);

                trans.transform(new DOMSource(doc.getDocumentElement()), new StreamResult(new File(storeDir + "/" + FILE_NAME)));

                return true;

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (DOMException e) {
                e.printStackTrace();
            } catch (TransformerFactoryConfigurationError e) {
                e.printStackTrace();
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any exception above ends here and gives false, including a parse failure or a root with
        // another name, which leaves root null so appendChild throws before the file is rewritten.
        return false;
    }

    /**
     * 从 XML 文件中读取已删除的记录到 map 中
     *
     * @return true/false
     */
    public boolean loadDeleted(HashMap map) {

        // Returns false with nothing added when the directory cannot be made or no file exists
        // yet, as on a first run.
        if (storeDir == null) {
            storeDir = new File(baseDir + subDir);
            if (!storeDir.exists() && !storeDir.mkdirs()) {
                storeDir = null;
                return false;
            }
        }
        File file = new File(storeDir + "/" + FILE_NAME);
        if (!file.exists()) {
            return false;
        } else {
            try {
                FileInputStream fis = new FileInputStream(storeDir + "/" + FILE_NAME);
                DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
                domfac.setExpandEntityReferences(false);
                DocumentBuilder dombuider = domfac.newDocumentBuilder();
                Document doc = dombuider.parse(fis);
                fis.close();
                doc.getDocumentElement().normalize();

                NodeList nodes = doc.getElementsByTagName("AppHubDeletedItem");

                // 存放相应的 HubInfo 信息
                int length = nodes.getLength();
                for (int i = 0; i < length; i++) {
                    Element cElm = (Element) nodes.item(i); // ITEM 级别
                    NodeList itemNodes = cElm.getChildNodes();
                    String appPackageName = null;
                    String deletedTime = null;
                    for (int j = 0; j < itemNodes.getLength(); j++) {
                        Node nNode = itemNodes.item(j);
                        // Only element children that have a first child are read, and only that
                        // child's value is used; whitespace text from the indented output fails
                        // the type check.
                        if (nNode.getNodeType() == Node.ELEMENT_NODE && nNode.getFirstChild() != null) {
                            if ("AppPackageName".equals(nNode.getNodeName())) {
                                appPackageName = nNode.getFirstChild().getNodeValue();
                            } else if ("AppDeletedTime".equals(nNode.getNodeName())) {
                                deletedTime = nNode.getFirstChild().getNodeValue();
                            }
                        }
                    }
                    // 加载到内存中去
                    if (appPackageName != null && deletedTime != null) {
                        // Records missing either child are skipped; a package listed twice keeps
                        // the time of its last record in document order.
                        map.put(appPackageName,deletedTime);
                    }
                }
                // True means the file parsed; it is still true with nothing added when the file
                // holds no complete record.
                return true;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any caught exception gives false; records put into the map before it stay there.
            return false;
        }
    }

    /**
     * 调用此方法，将已经清理掉的缓存记录删除
     *
     * @param packageName 匹配名
     * @param now         当前时间
     * @return true/false
     */
    public boolean removeDeleted(String packageName, long now) {
        // Matching is by package name alone.
        return removeFromFile(packageName, now);
    }

    private boolean removeFromFile(String packageName, long now) {

        if (storeDir == null) {
            storeDir = new File(baseDir + subDir);
            if (!storeDir.exists() && !storeDir.mkdirs()) {
                storeDir = null;
                return false;
            }
        }
        File file = new File(storeDir + "/" + FILE_NAME);
        if (!file.exists()) {
            return false;
        } else {
            try {
                FileInputStream fis = new FileInputStream(storeDir + "/" + FILE_NAME);
                DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
                domfac.setExpandEntityReferences(false);
                DocumentBuilder dombuider = domfac.newDocumentBuilder();
                Document doc = dombuider.parse(fis);
                fis.close();
                Element root = (Element) doc.getElementsByTagName("AppHubDeletedInfos").item(0);
                doc.getDocumentElement().normalize();

                // Walks the records in document order looking for the first with this package
                // name.
                NodeList nodes = doc.getElementsByTagName("AppHubDeletedItem");

                // 存放相应的 HubInfo 信息
                int length = nodes.getLength();
                for (int i = 0; i < length; i++) {
                    Element cElm = (Element) nodes.item(i); // ITEM 级别
                    NodeList itemNodes = cElm.getChildNodes();
                    String appPackageName = null;
                    for (int j = 0; j < itemNodes.getLength(); j++) {
                        Node nNode = itemNodes.item(j);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE && nNode.getFirstChild() != null) {
                            if ("AppPackageName".equals(nNode.getNodeName())) {
                                appPackageName = nNode.getFirstChild().getNodeValue();
                            } else if ("AppDeletedTime".equals(nNode.getNodeName())) {
                            }
                        }
                    }
                    // 找到合适的
                    if (appPackageName != null && appPackageName.equals(packageName)) {
                        // Only the first match is removed, since the break ends the walk; further
                        // records for the same package remain.
                        root.removeChild(cElm);
                        break;
                    }
                }

                // 写入文件下面重复上面的方法
                Properties oprop = new Properties();
                oprop.setProperty(OutputKeys.INDENT, "yes");
                oprop.setProperty(OutputKeys.MEDIA_TYPE, "xml");
                oprop.setProperty(OutputKeys.VERSION, "1.0");
                oprop.setProperty(OutputKeys.ENCODING, "utf-8");
                oprop.setProperty(OutputKeys.METHOD, "xml");
                oprop.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.setOutputProperties(oprop);

                // The file is rewritten even when no record matched, with the same content in the
                // same format.
                trans.transform(new DOMSource(doc.getDocumentElement()), new StreamResult(new File(storeDir + "/" + FILE_NAME)));

                return true;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
