/*
 * Gives callers one typed DAO per entity table, all bound to one database and one identity-scope
 * choice. The constructor takes the config map a SchemaDaoMaster built and clones each DaoConfig.
 * It gives each clone its own identity scope of the requested type, builds the DAO on it, and
 * registers that DAO under its entity class so the base session's generic entity methods can find
 * it. The cloned configs stay as fields so clearAllIdentityScopes can empty every cache at once.
 * The getters hand out the DAOs built here.
 */
package com.talmedex.tingshushenqi.model.gen;

import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ChapterBean;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.bean.DownloadTask;
import com.talmedex.tingshushenqi.model.bean.EvaluateRecordBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.bean.LikeRecordBean;
import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity of the schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class SchemaDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each holding this session's identity scope, so
     * clearing or filling it leaves other sessions untouched.
     */
    private final DaoConfig bookBeanConfig;
    private final DaoConfig bookChapterBeanConfig;
    private final DaoConfig collectRecordBeanConfig;
    private final DaoConfig downloadRecordBeanConfig;
    private final DaoConfig downloadTaskBeanConfig;
    private final DaoConfig evaluateRecordBeanConfig;
    private final DaoConfig historyRecordBeanConfig;
    private final DaoConfig likeRecordBeanConfig;
    private final DaoConfig noticeBeanConfig;
    private final DaoConfig searchRecordBeanConfig;

    /**
     * Built once in the constructor and reused for the life of the session; every DAO shares this
     * session and its database.
     */
    private final BookBeanDao bookBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final CollectRecordBeanDao collectRecordBeanDao;
    private final DownloadRecordBeanDao downloadRecordBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final EvaluateRecordBeanDao evaluateRecordBeanDao;
    private final HistoryRecordBeanDao historyRecordBeanDao;
    private final LikeRecordBeanDao likeRecordBeanDao;
    private final NoticeBeanDao noticeBeanDao;
    private final SearchRecordBeanDao searchRecordBeanDao;

    /**
     * Every one of the ten DAO classes must be in daoConfigMap. A missing entry makes get return
     * null, and the clone call then throws a NullPointerException.
     */
    public SchemaDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own entity-level methods.
        super(db);

        // Cloning leaves the master's shared config untouched, so two sessions from one master
        // never share an identity scope. initIdentityScope then attaches a fresh scope of the
        // given type: Session caches loaded entities by key, while None caches nothing.
        bookBeanConfig = daoConfigMap.get(BookBeanDao.class).clone();
        bookBeanConfig.initIdentityScope(type);

        bookChapterBeanConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanConfig.initIdentityScope(type);

        collectRecordBeanConfig = daoConfigMap.get(CollectRecordBeanDao.class).clone();
        collectRecordBeanConfig.initIdentityScope(type);

        downloadRecordBeanConfig = daoConfigMap.get(DownloadRecordBeanDao.class).clone();
        downloadRecordBeanConfig.initIdentityScope(type);

        downloadTaskBeanConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanConfig.initIdentityScope(type);

        evaluateRecordBeanConfig = daoConfigMap.get(EvaluateRecordBeanDao.class).clone();
        evaluateRecordBeanConfig.initIdentityScope(type);

        historyRecordBeanConfig = daoConfigMap.get(HistoryRecordBeanDao.class).clone();
        historyRecordBeanConfig.initIdentityScope(type);

        likeRecordBeanConfig = daoConfigMap.get(LikeRecordBeanDao.class).clone();
        likeRecordBeanConfig.initIdentityScope(type);

        noticeBeanConfig = daoConfigMap.get(NoticeBeanDao.class).clone();
        noticeBeanConfig.initIdentityScope(type);

        searchRecordBeanConfig = daoConfigMap.get(SearchRecordBeanDao.class).clone();
        searchRecordBeanConfig.initIdentityScope(type);

        // The configs must be cloned and scoped before this point, because each DAO takes its
        // config, identity scope included, when it is constructed.
        bookBeanDao = new BookBeanDao(bookBeanConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanConfig, this);
        collectRecordBeanDao = new CollectRecordBeanDao(collectRecordBeanConfig, this);
        downloadRecordBeanDao = new DownloadRecordBeanDao(downloadRecordBeanConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanConfig, this);
        evaluateRecordBeanDao = new EvaluateRecordBeanDao(evaluateRecordBeanConfig, this);
        historyRecordBeanDao = new HistoryRecordBeanDao(historyRecordBeanConfig, this);
        likeRecordBeanDao = new LikeRecordBeanDao(likeRecordBeanConfig, this);
        noticeBeanDao = new NoticeBeanDao(noticeBeanConfig, this);
        searchRecordBeanDao = new SearchRecordBeanDao(searchRecordBeanConfig, this);

        // Keys are entity classes, so base-session calls such as insert(entity) pick the DAO from
        // the object's class.
        registerDao(BookBean.class, bookBeanDao);
        // ChapterBean objects are handled by BookChapterBeanDao, so lookups by the chapter entity
        // class go to that DAO.
        registerDao(ChapterBean.class, bookChapterBeanDao);
        registerDao(CollectRecordBean.class, collectRecordBeanDao);
        registerDao(DownloadRecordBean.class, downloadRecordBeanDao);
        registerDao(DownloadTask.class, downloadTaskBeanDao);
        registerDao(EvaluateRecordBean.class, evaluateRecordBeanDao);
        registerDao(HistoryRecordBean.class, historyRecordBeanDao);
        registerDao(LikeRecordBean.class, likeRecordBeanDao);
        registerDao(NoticeBean.class, noticeBeanDao);
        registerDao(SearchRecordBean.class, searchRecordBeanDao);
    }
    
    /**
     * Empties the cache in each cloned config, so later loads read rows from the database again
     * instead of returning held instances. This matters after rows change outside these DAOs.
     */
    public void clearAllIdentityScopes() {
        bookBeanConfig.clearIdentityScope();
        bookChapterBeanConfig.clearIdentityScope();
        collectRecordBeanConfig.clearIdentityScope();
        downloadRecordBeanConfig.clearIdentityScope();
        downloadTaskBeanConfig.clearIdentityScope();
        evaluateRecordBeanConfig.clearIdentityScope();
        historyRecordBeanConfig.clearIdentityScope();
        likeRecordBeanConfig.clearIdentityScope();
        noticeBeanConfig.clearIdentityScope();
        searchRecordBeanConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO instance on every call; its identity scope is the one set up in the
     * constructor.
     */
    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public CollectRecordBeanDao getCollectRecordBeanDao() {
        return collectRecordBeanDao;
    }

    public DownloadRecordBeanDao getDownloadRecordBeanDao() {
        return downloadRecordBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public EvaluateRecordBeanDao getEvaluateRecordBeanDao() {
        return evaluateRecordBeanDao;
    }

    public HistoryRecordBeanDao getHistoryRecordBeanDao() {
        return historyRecordBeanDao;
    }

    public LikeRecordBeanDao getLikeRecordBeanDao() {
        return likeRecordBeanDao;
    }

    public NoticeBeanDao getNoticeBeanDao() {
        return noticeBeanDao;
    }

    public SearchRecordBeanDao getSearchRecordBeanDao() {
        return searchRecordBeanDao;
    }

}
