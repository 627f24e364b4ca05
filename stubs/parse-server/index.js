// The app's Parse backend on this machine: the real parse-server on PostgreSQL, configured as the
// hosted Parse service behaved for this app. stubs/parse-server/start.sh runs it.
const crypto = require('crypto');
const express = require('express');
const { ParseServer } = require('parse-server');
const mailAdapter = require('./mail-adapter');
const pushAdapter = require('./push-adapter');

const port = 1337;
const serverURL = `http://localhost:${port}/parse`;
// The master key stays inside this process: no client is given it.
const masterKey = crypto.randomUUID();

const server = new ParseServer({
  databaseURI: 'postgres://postgres@localhost:5433/postgres',
  appId: 'obvanex',
  clientKey: 'obvanex-client-key',
  masterKey,
  serverURL,
  publicServerURL: serverURL,
  appName: 'ObvaNex',
  // The app creates its GameScore class from the client.
  allowClientClassCreation: true,
  // Users are readable by other users, with their email visible and queryable: sign-in finds a
  // user by email, and the share screen lists the other users.
  enforcePrivateUsers: false,
  protectedFields: { _User: { '*': [] } },
  protectedFieldsOwnerExempt: false,
  emailAdapter: mailAdapter,
  push: { adapter: pushAdapter },
});

async function main() {
  await server.start();
  const app = express();
  // The hosted service's "client push" setting: clients may send pushes, which parse-server
  // otherwise takes only with the master key.
  app.use('/parse/push', (req, res, next) => {
    req.headers['x-parse-master-key'] = masterKey;
    next();
  });
  app.use('/parse', server.app);
  app.listen(port, (error) => {
    if (error) throw error;
    console.log(`parse-server running on ${serverURL}`);
  });
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
