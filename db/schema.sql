-- iTrend MariaDB schema: the Misara config database, the historian data (Historian, with
-- History holding views of it) and a custom ProcessData table. Loading it drops and recreates
-- all three databases.
DROP DATABASE IF EXISTS History;
DROP DATABASE IF EXISTS Historian;
DROP DATABASE IF EXISTS Misara;

CREATE DATABASE Misara;
USE Misara;

CREATE TABLE Users (
  User_ID VARCHAR(64) PRIMARY KEY,
  Password_ID VARCHAR(255) NOT NULL,   -- plain text or a crypt(3) hash
  Group_ID VARCHAR(64) NOT NULL
);

CREATE TABLE ServerList (
  Server_ID VARCHAR(64) PRIMARY KEY,
  Host_ID VARCHAR(255) NOT NULL,       -- scheme://host[:port] of the plot server
  server_name VARCHAR(128),
  historian VARCHAR(8),                -- Y shows the historian tree
  Version VARCHAR(8) DEFAULT 'V3'
);

CREATE TABLE Graphing_GROUP_INFO (
  Group_ID VARCHAR(64),
  Server_ID VARCHAR(64),
  KeyedApp_Path VARCHAR(255),
  GraphingApp_Path VARCHAR(255),       -- plot path, ending in '?'
  DBTree_KEY TEXT,                     -- {"include_filter":[],"exclude_filter":[]} or NONE
  server_order INT,
  PRIMARY KEY (Group_ID, Server_ID)
);

CREATE TABLE PredefinedGraphs (
  User_ID VARCHAR(64),
  Graph_ID VARCHAR(255),               -- dotted trend name
  Params_ID TEXT,                      -- plot URL
  PRIMARY KEY (User_ID, Graph_ID)
);

CREATE TABLE TableList (
  ID VARCHAR(64),                      -- group
  Path VARCHAR(255),                   -- db.table
  TabName VARCHAR(64),
  visible VARCHAR(3) DEFAULT '1'
);

CREATE TABLE TableList_tables (
  src_dbtable VARCHAR(255) PRIMARY KEY,
  tagpath_source VARCHAR(255) NULL,
  tagpath2id_func VARCHAR(255) NULL
);

CREATE TABLE TagDatabase (
  ItemID VARCHAR(255) PRIMARY KEY,     -- dotted tag path
  ItemType ENUM('INT','BOOL','FLOAT','STRING') NOT NULL,
  iTrendAlias VARCHAR(255) NULL
);

-- One tree view per group (TagDatabaseTree_<group>, or TagDatabaseTree_<site>_<group>).
CREATE VIEW TagDatabaseTree_operators AS
  SELECT ItemID, ItemType, IFNULL(iTrendAlias, ItemID) AS TrendAlias FROM TagDatabase;

-- Site users, read through the named-query service only.
CREATE TABLE SiteDetails (
  site_id VARCHAR(64) PRIMARY KEY,
  site_name VARCHAR(128),
  site_host VARCHAR(255),
  site_resource_path VARCHAR(255),
  historian_table VARCHAR(128),        -- db.table of the site's tags
  historian_show CHAR(1),
  modified_at VARCHAR(32)
);

CREATE TABLE UserSites (
  User_ID VARCHAR(64) PRIMARY KEY,
  site_id VARCHAR(64)
);

CREATE TABLE SiteTags (
  ItemID VARCHAR(255) PRIMARY KEY,
  ItemType VARCHAR(8),
  TrendAlias VARCHAR(255) NOT NULL,
  lastValue VARCHAR(64),
  eng_unit VARCHAR(32),
  is_calculated VARCHAR(8),
  description VARCHAR(255),
  last_updated VARCHAR(32)
);

-- A custom table: one row per path and time.
CREATE TABLE ProcessData_X (
  path VARCHAR(255),
  tstamp DATETIME,
  value DOUBLE,
  KEY (path, tstamp)
);

-- Historian data, read by the plot server.
CREATE DATABASE Historian;
CREATE TABLE Historian.Raw_F (ItemID VARCHAR(255), tstamp DATETIME, value DOUBLE, PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.Raw_I (ItemID VARCHAR(255), tstamp DATETIME, value BIGINT, PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.D5Min_F (ItemID VARCHAR(255), tstamp DATETIME, value DOUBLE, PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.D5Min_I (ItemID VARCHAR(255), tstamp DATETIME, value BIGINT, PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.D5Min_C (ItemID VARCHAR(255), tstamp DATETIME, value VARCHAR(255), PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.D5MinAvg (ItemID VARCHAR(255), tstamp DATETIME, value DOUBLE, PRIMARY KEY (ItemID, tstamp));
CREATE TABLE Historian.D60MinAvg (ItemID VARCHAR(255), tstamp DATETIME, value DOUBLE, PRIMARY KEY (ItemID, tstamp));

-- The tag-database-view path names the historian History.
CREATE DATABASE History;
CREATE VIEW History.Raw_F AS SELECT * FROM Historian.Raw_F;
CREATE VIEW History.Raw_I AS SELECT * FROM Historian.Raw_I;
CREATE VIEW History.D5Min_F AS SELECT * FROM Historian.D5Min_F;
CREATE VIEW History.D5Min_I AS SELECT * FROM Historian.D5Min_I;
CREATE VIEW History.D5Min_C AS SELECT * FROM Historian.D5Min_C;
CREATE VIEW History.D5MinAvg AS SELECT * FROM Historian.D5MinAvg;
CREATE VIEW History.D60MinAvg AS SELECT * FROM Historian.D60MinAvg;
