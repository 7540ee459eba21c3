#!/usr/bin/env bash
# Starts what iTrend talks to on this machine: MariaDB (installed from Debian's packages when
# missing) with db/schema.sql and stubs/sample-data.sql loaded, a self-signed keystore for
# localhost, and the named-query and plot server stand-in (stubs/StandIn.java) on
# https://localhost:${STANDIN_PORT:-8443}. Needs the built jar and target/lib (mvn package).
set -euo pipefail
cd "$(dirname "$0")/.."
port=${STANDIN_PORT:-8443}
out=stubs/target
mkdir -p "$out"

if ! command -v mariadbd >/dev/null && ! [ -x /usr/sbin/mariadbd ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (/usr/sbin/mariadbd --user=mysql >"$out/mariadb.log" 2>&1 &)
    for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb < db/schema.sql
mariadb < stubs/sample-data.sql

if [ ! -f "$out/keystore.p12" ]; then
    keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 \
        -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
    keytool -exportcert -alias localhost -keystore "$out/keystore.p12" -storepass changeit \
        -file "$out/localhost.crt" >/dev/null 2>&1
    rm -f "$out/truststore.p12"
    keytool -importcert -noprompt -alias localhost -file "$out/localhost.crt" \
        -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

if [ -f "$out/standin.pid" ] && kill -0 "$(cat "$out/standin.pid")" 2>/dev/null; then
    kill "$(cat "$out/standin.pid")"; sleep 1
fi
nohup java -Djava.awt.headless=true -Dstandin.port="$port" -cp "target/lib/*" stubs/StandIn.java \
    >"$out/standin.log" 2>&1 &
echo $! > "$out/standin.pid"
for i in $(seq 60); do
    grep -q listening "$out/standin.log" && break
    kill -0 "$(cat "$out/standin.pid")" 2>/dev/null || { cat "$out/standin.log"; exit 1; }
    sleep 1
done
echo "stand-in on https://localhost:$port (trust store: $out/truststore.p12, password changeit)"
