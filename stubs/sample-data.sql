-- Sample data to try iTrend with (load after db/schema.sql). Historian values cover the last
-- three weeks before the time of loading; the 5-minute tables have a two-hour outage ten hours
-- before it.

-- The MariaDB accounts the code uses, with the passwords it holds.
CREATE USER IF NOT EXISTS 'shared_user'@'localhost' IDENTIFIED BY '<SHARED_PASSWORD>';
CREATE USER IF NOT EXISTS 'shared_user'@'127.0.0.1' IDENTIFIED BY '<SHARED_PASSWORD>';
CREATE USER IF NOT EXISTS 'graphingAdmin'@'localhost' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
CREATE USER IF NOT EXISTS 'graphingAdmin'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT SELECT, INSERT, UPDATE, DELETE ON Misara.* TO 'shared_user'@'localhost', 'shared_user'@'127.0.0.1';
GRANT SELECT ON Historian.* TO 'shared_user'@'localhost', 'shared_user'@'127.0.0.1';
GRANT SELECT ON History.* TO 'shared_user'@'localhost', 'shared_user'@'127.0.0.1';
GRANT SELECT ON Misara.* TO 'graphingAdmin'@'localhost', 'graphingAdmin'@'127.0.0.1';
GRANT SELECT ON Historian.* TO 'graphingAdmin'@'localhost', 'graphingAdmin'@'127.0.0.1';
GRANT SELECT ON History.* TO 'graphingAdmin'@'localhost', 'graphingAdmin'@'127.0.0.1';

USE Misara;

-- alice's password is the crypt(3) hash of alice-secret; bob's is plain text.
INSERT INTO Users VALUES
  ('alice', '$6$itrendsample$nTLoKymuZrai1AzFWUV2LdEP6Hj/kCAGERmIAoRKQz05JxOq7s2cCncUfJZ21cRugDq4sHAKRyAvLpsKBuSNY1', 'operators'),
  ('bob', 'bob-secret', 'operators'),
  ('carol', 'carol-secret', 'operators');

INSERT INTO ServerList VALUES ('upg1', 'https://localhost:8443', 'Local plot server', 'Y', 'V3');
INSERT INTO Graphing_GROUP_INFO VALUES
  ('operators', 'upg1', '/upg/keyed?', '/upg/plot?', '{"include_filter":["Area1.%"],"exclude_filter":["%.Mode"]}', 1);

-- carol is a site user.
INSERT INTO SiteDetails VALUES ('plant1', 'Plant1', 'https://localhost:8443', '/upg/plot?', 'Misara.SiteTags', 'Y', '2026-01-01 00:00:00');
INSERT INTO UserSites VALUES ('carol', 'plant1');

INSERT INTO TagDatabase VALUES
  ('Area1.Unit1.Temp', 'FLOAT', 'Unit 1 temperature'),
  ('Area1.Unit1.Pressure', 'FLOAT', NULL),
  ('Area1.Unit1.Count', 'INT', NULL),
  ('Area1.Pump.Running', 'BOOL', 'Pump running'),
  ('Area1.Unit1.Mode', 'STRING', NULL),
  ('Lab.Sample.pH', 'FLOAT', NULL);
INSERT INTO SiteTags
  SELECT ItemID, ItemType, IFNULL(iTrendAlias, ItemID), '', 'unit', 'no', 'sample tag', '' FROM TagDatabase;

INSERT INTO TableList VALUES ('operators', 'Misara.ProcessData_X', 'Process', '1');
INSERT INTO TableList_tables VALUES ('Misara.ProcessData_X', NULL, NULL);

-- Three weeks of 5-minute values (6048 steps) back from now, on the 5-minute grid.
SET @t0 = FROM_UNIXTIME(FLOOR(UNIX_TIMESTAMP(NOW()) / 300) * 300);

INSERT INTO Historian.D5Min_F
  SELECT 'Area1.Unit1.Temp', @t0 - INTERVAL seq * 5 MINUTE, 60 + 10 * SIN(seq / 24) FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;
INSERT INTO Historian.D5Min_F
  SELECT 'Area1.Unit1.Pressure', @t0 - INTERVAL seq * 5 MINUTE, 2 + COS(seq / 50) FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;
INSERT INTO Historian.D5Min_F
  SELECT 'Lab.Sample.pH', @t0 - INTERVAL seq * 5 MINUTE, 7 + SIN(seq / 100) / 2 FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;
INSERT INTO Historian.D5Min_I
  SELECT 'Area1.Unit1.Count', @t0 - INTERVAL seq * 5 MINUTE, 6048 - seq FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;
INSERT INTO Historian.D5Min_I
  SELECT 'Area1.Pump.Running', @t0 - INTERVAL seq * 5 MINUTE, (seq DIV 36) MOD 2 FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;
INSERT INTO Historian.D5Min_C
  SELECT 'Area1.Unit1.Mode', @t0 - INTERVAL seq * 5 MINUTE, IF((seq DIV 288) MOD 2 = 0, 'RUN', 'IDLE') FROM seq_0_to_6047
  WHERE seq NOT BETWEEN 120 AND 143;

-- Raw values: every minute for the last three days.
INSERT INTO Historian.Raw_F
  SELECT 'Area1.Unit1.Temp', @t0 - INTERVAL seq MINUTE, 60 + 10 * SIN(seq / 120) + (seq MOD 7) / 10 FROM seq_0_to_4319;
INSERT INTO Historian.Raw_F
  SELECT 'Area1.Unit1.Pressure', @t0 - INTERVAL seq MINUTE, 2 + COS(seq / 250) FROM seq_0_to_4319;
INSERT INTO Historian.Raw_I
  SELECT 'Area1.Unit1.Count', @t0 - INTERVAL seq MINUTE, 30240 - seq FROM seq_0_to_4319;
INSERT INTO Historian.Raw_I
  SELECT 'Area1.Pump.Running', @t0 - INTERVAL seq MINUTE, (seq DIV 180) MOD 2 FROM seq_0_to_4319;

-- Averages over 5 and 60 minutes of the 5-minute numbers.
INSERT INTO Historian.D5MinAvg SELECT ItemID, tstamp, value FROM Historian.D5Min_F;
INSERT INTO Historian.D5MinAvg SELECT ItemID, tstamp, value FROM Historian.D5Min_I;
INSERT INTO Historian.D60MinAvg
  SELECT ItemID, FROM_UNIXTIME(FLOOR(UNIX_TIMESTAMP(tstamp) / 3600) * 3600), AVG(value)
  FROM Historian.D5MinAvg GROUP BY 1, 2;

INSERT INTO ProcessData_X
  SELECT 'Line1.Flow', @t0 - INTERVAL seq * 5 MINUTE, 100 + 20 * SIN(seq / 30) FROM seq_0_to_6047;
INSERT INTO ProcessData_X
  SELECT 'Line1.Level', @t0 - INTERVAL seq * 5 MINUTE, 40 + 5 * COS(seq / 70) FROM seq_0_to_6047;

-- One stored trend for alice.
INSERT INTO PredefinedGraphs VALUES ('alice', 'Unit1.Temperature',
  'https://localhost:8443/upg/plot?AutoX=on&AutoY1=on&AutoY2=on&AxisLabelY1=Deg%2BC&AxisLabelY2=&BGColor=x000000&GridColor=xFFFFFF&PlotStyleY1=lines&PlotStyleY2=lines&bmargin=&chart=Default&cs=1&height=255.31914893617022&lmargin=&realxrange=n&rmargin=&simplepens=n&time=7.0&tmargin=&width=600.0&y1pens=History.D5Min_F%3AArea1.Unit1.Temp&version=V3');
