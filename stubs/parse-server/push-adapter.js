// Stand-in for push delivery to devices (GCM/FCM). It writes each push and the installations it
// is given to the server's log, delivers nothing, and reports each installation as sent.
module.exports = {
  getValidPushTypes() {
    return ['android'];
  },
  send(body, installations) {
    console.log(`push: ${JSON.stringify(body)} to ${JSON.stringify(installations)}`);
    return Promise.resolve(installations.map((device) => ({ device, transmitted: true })));
  },
};
