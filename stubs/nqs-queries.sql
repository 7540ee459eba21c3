-- Named queries of the named-query service stand-in. Each starts with "-- name: ID"; a :name in
-- the SQL is bound as a JDBC parameter from the request's substitutions (a missing one is NULL).
-- They run on the Misara config database. ITREND_CUSTOM_QUERY and ITREND_SELECT_DISTINCT are
-- built by the stand-in itself.

-- name: ITREND_GET_USER_PASSWD
SELECT User_ID, Password_ID FROM Users WHERE User_ID = :username

-- name: ITREND_GET_USER_GROUP
SELECT User_ID, Group_ID FROM Users WHERE User_ID = :username

-- name: ITREND_GET_SITEDETAILS_FOR_USER
SELECT s.site_id, s.site_name, s.site_host, s.site_resource_path, s.historian_table, s.historian_show, s.modified_at
FROM UserSites u JOIN SiteDetails s ON s.site_id = u.site_id WHERE u.User_ID = :username

-- name: ITREND_GET_GRAPH_SERVERS
SELECT Server_ID, KeyedApp_Path, GraphingApp_Path, DBTree_KEY, server_order
FROM Graphing_GROUP_INFO WHERE Group_ID = :group_id ORDER BY server_order, Server_ID

-- name: ITREND_GET_AVAIL_SERVERS
SELECT Server_ID, Host_ID, server_name, historian FROM ServerList WHERE Version = 'V3'

-- name: ENVISION_TREND_FETCH_ALL
SELECT Graph_ID, Params_ID FROM PredefinedGraphs WHERE User_ID = :username

-- name: ENVISION_TREND_INSERT
INSERT INTO PredefinedGraphs (User_ID, Graph_ID, Params_ID) VALUES (:username, :trendname, :parameters)

-- name: ENVISION_TREND_DELETE
DELETE FROM PredefinedGraphs WHERE User_ID = :username AND Graph_ID = :trendname

-- name: ITREND_GET_TAGPATH_SOURCES
SELECT t.src_dbtable, t.tagpath_source, t.tagpath2id_func
FROM TableList_tables t JOIN TableList l ON l.Path = t.src_dbtable WHERE l.ID = :_GROUP_

-- name: ITREND_GET_TABS
SELECT Path, TabName FROM TableList WHERE ID = :group AND (visible = '1' OR visible = 'yes')
