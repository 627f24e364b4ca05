// Stand-in for the mail service (SMTP) that sent the hosted service's password reset mails. It
// writes each mail it is given to the server's log and sends nothing.
module.exports = {
  sendMail(mail) {
    console.log(`mail: ${JSON.stringify(mail)}`);
    return Promise.resolve();
  },
};
