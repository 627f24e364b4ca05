#!/bin/bash
# Starts the app's Parse backend on this machine: installs the npm packages, starts a throwaway
# PostgreSQL 15 cluster, then parse-server on http://localhost:1337/parse, and waits until it
# answers. Each start begins with an empty database. The server writes its log, with what the
# mail and push stand-ins were given, to stubs/parse-server/server.log.
set -e
cd "$(dirname "$0")"
PG=/usr/lib/postgresql/15/bin
DATA=/tmp/obvanex-pgdata

[ -d node_modules ] || npm ci --no-audit --no-fund
# Stop what an earlier start left running.
[ -f server.pid ] && kill "$(cat server.pid)" 2>/dev/null || true
[ -d $DATA ] && su postgres -c "$PG/pg_ctl -D $DATA stop -m fast" >/dev/null 2>&1 || true
rm -rf $DATA
mkdir -p $DATA
chown postgres $DATA
su postgres -c "$PG/initdb -D $DATA -A trust -U postgres" >/dev/null
su postgres -c "$PG/pg_ctl -D $DATA -l $DATA/log -o '-p 5433 -k /tmp' -w start" >/dev/null

nohup node index.js > server.log 2>&1 &
echo $! > server.pid
for i in $(seq 60); do
    kill -0 "$(cat server.pid)" 2>/dev/null || break
    curl -sf -m 2 http://localhost:1337/parse/health && echo && exit 0
    sleep 1
done
echo "parse-server did not start: see stubs/parse-server/server.log" >&2
exit 1
